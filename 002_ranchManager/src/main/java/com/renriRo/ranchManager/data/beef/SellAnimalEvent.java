package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * The event class that records the sale of an animal.
 * 
 */
public class SellAnimalEvent extends SaleEvent
                             implements ExitHerdEvent {

/**
 * Constructs a SellAnimalEvent instance.
 */
public SellAnimalEvent() {
}

/**
 * Constructs a SellAnimalEvent instance copied from the given PDA format.
 * IDs below -1 are mapped through the conduit's owner table.
 * @param clone the animal event data to copy
 */
public SellAnimalEvent(AnimalEventPDA clone) {

	SellAnimalEventPDA pdaClone = (SellAnimalEventPDA) clone;
	m_eventDate = new Date(pdaClone.getEventDate());
	m_description = pdaClone.getDescription();
	m_isDirty = true;
	m_costOwner = "" + pdaClone.m_costOwner;
	if (Long.parseLong(m_costOwner) < -1) {
		m_costOwner = "" + ((Long) RMConduitConfiguration.m_ownerHash.get(m_costOwner + "")).longValue();
	}
	m_ownerId = "" + pdaClone.m_ownerId;
	if (Long.parseLong(m_ownerId) < -1) {
		m_ownerId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get(m_ownerId + "")).longValue();
	}
	m_saleCost = pdaClone.m_saleCost;
	m_salePrice = pdaClone.m_salePrice;
	m_saleWeight = pdaClone.m_saleWeight;
	m_sellerId = "" + pdaClone.m_sellerId;
	if (Long.parseLong(m_sellerId) < -1) {
		m_sellerId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get(m_sellerId + "")).longValue();
	}
}

public String getAdditionalPrintData() {

	StringBuffer returnValue = new StringBuffer();
	if (m_sellerId.equals("-1") == false) {
		Owner seller = getSeller();
		if (seller != null) {
			returnValue.append(UIConstants.loadString("S_SELLER_LABEL") + ": " + seller.getDisplayName());
		}
	}
	
	if (m_ownerId.equals("-1") == false) {	
		Owner owner = getBuyer();
		if (owner != null) {
			if (returnValue.toString().trim().equals("") == false) {
				returnValue.append("\n");
			}
			returnValue.append(UIConstants.loadString("S_BUYER_LABEL") + ": " + owner.getDisplayName());
		}
	}
	if (m_salePrice.trim().equals("") == false) {
		if (returnValue.toString().trim().equals("") == false) {
			returnValue.append("\n");
		}
		returnValue.append(UIConstants.loadString("S_SALE_PRICE_LABEL") + ": " + m_salePrice);
	}
	if (m_saleWeight.trim().equals("") == false) {
		if (returnValue.toString().trim().equals("") == false) {
			returnValue.append("\n");
		}
		returnValue.append(UIConstants.loadString("S_SALE_WEIGHT_LABEL") + ": " + m_saleWeight);
	}
	if (m_saleCost.trim().equals("") == false) {
		if (returnValue.toString().trim().equals("") == false) {
			returnValue.append("\n");
		}
		returnValue.append(UIConstants.loadString("S_SALE_COST_LABEL") + ": " + m_saleCost);
	}
	
	return returnValue.toString();
}

public String getEventClassName() {
	return "com.renriRo.ranchManager.data.beef.SellAnimalEvent";
}

public String getEditorClassName() {
	return "com.renriRo.ranchManager.ui.beef.eventEditor.SellEventEditor";
}

public String getEventType() {
	return UIConstants.loadString("S_EVENT_TYPE_SOLD");
}

public Owner getOwner() {

	if (m_ownerId.equals("-1")) {
    	Owner unknownOwner = new Owner();
		unknownOwner.setName("Unknown");
		
		String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
		if (id.equals("-1")) {
			try {
				m_ownerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				unknownOwner.setUniqueId(m_ownerId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(unknownOwner);
				LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
			} catch (Throwable exc) {
				LogService.error(this, exc, "Failed to create unknown owner breed");
				return null;
			}
		} else {
			m_ownerId = id + "";
		}
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
	}
	
	try {
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
	} catch (Throwable exc) {
		Owner unknownOwner = new Owner();
		unknownOwner.setName("Unknown");
		String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
		if (id.equals("-1") == false) {
			m_ownerId = id + "";
			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		} else {
			Owner newOwner = new Owner(m_ownerId);
			newOwner.setName("Unknown");
			try {
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
				return newOwner;
			} catch (Throwable exc1) {
				return null;
			}
		}
	}

}

public String getBuyerId() {
	return m_ownerId;
}
public String getSellerId() {
	return m_sellerId;
}
public Owner getBuyer() {

	if (m_ownerId.equals("-1")) {
    	Owner unknownOwner = new Owner();
		unknownOwner.setName("Unknown");
		
		String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
		if (id.equals("-1")) {
			try {
				m_ownerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				unknownOwner.setUniqueId(m_ownerId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(unknownOwner);
				LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
			} catch (Throwable exc) {
				LogService.error(this, exc, "Failed to create unknown owner breed");
				return null;
			}
		} else {
			m_ownerId = id + "";
		}
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
	}
	
	try {
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
	} catch (Throwable exc) {
		Owner unknownOwner = new Owner();
		unknownOwner.setName("Unknown");
		String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
		if (id.equals("-1") == false) {
			m_ownerId = id + "";
			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		} else {
			Owner newOwner = new Owner(m_ownerId);
			newOwner.setName("Unknown");
			try {
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
				return newOwner;
			} catch (Throwable exc1) {
				return null;
			}
		}
	}

}

public void setOwner(String newOwnerID) {

	if (m_ownerId.equals(newOwnerID)) return;
	
	m_isDirty = true;
	m_ownerId = newOwnerID;
}

public Owner getSeller() {

	if (m_sellerId.equals("-1")) {
    	Owner unknownOwner = new Owner();
		unknownOwner.setName("Unknown");
		
		String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
		if (id.equals("-1")) {
			try {
				m_sellerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				unknownOwner.setUniqueId(m_sellerId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(unknownOwner);
				LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
			} catch (Throwable exc) {
				LogService.error(this, exc, "Failed to create unknown owner breed");
				return null;
			}
		} else {
			m_sellerId = id + "";
		}
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_sellerId);
	}
	
	try {
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_sellerId);
	} catch (Throwable exc) {
		Owner unknownOwner = new Owner();
		unknownOwner.setName("Unknown");
		String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
		if (id.equals("-1") == false) {
			m_sellerId = id + "";
			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_sellerId);
		} else {
			Owner newOwner = new Owner(m_sellerId);
			newOwner.setName("Unknown");
			try {
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
				return newOwner;
			} catch (Throwable exc1) {
				return null;
			}
		}
	}

}

public void setSeller(String newOwnerID) {

	if (m_sellerId.equals(newOwnerID)) return;
	
	m_isDirty = true;
	m_sellerId = newOwnerID;
}
public void setBuyer(String newOwnerID) {

	if (m_ownerId.equals(newOwnerID)) return;
	
	m_isDirty = true;
	m_ownerId = newOwnerID;
}
public String getSalePrice() {
	return m_salePrice;
}

public void setSalePrice(String newSalePrice) {

	if (m_salePrice.equals(newSalePrice)) return;
	
	m_isDirty = true;
	m_salePrice = newSalePrice;
}

public String getSaleWeight() {
	return m_saleWeight;
}

public void setSaleWeight(String newSaleWeight) {

	if (m_saleWeight.equals(newSaleWeight)) return;
	
	m_isDirty = true;
	m_saleWeight = newSaleWeight;
}

public String getSaleCost() {
	return m_saleCost;
}

public void setSaleCost(String newSaleCost) {

	if (m_saleCost.equals(newSaleCost)) return;
	
	m_isDirty = true;
	m_saleCost = newSaleCost;
}

public Owner getCostOwner() {

	if (m_costOwner.equals("-1")) return null;

	return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
}

public void setCostOwner(String newCostOwner) {

	if (m_costOwner.equals(newCostOwner)) return;
	
	m_isDirty = true;
	m_costOwner = newCostOwner;
}

public void readObject(DataStream inputStream) throws IOException {
	super.readObject(inputStream);
	m_ownerId = inputStream.readUTF();
	m_sellerId = inputStream.readUTF();
	m_salePrice = inputStream.readUTF();
	m_saleWeight = inputStream.readUTF();
	m_saleCost = inputStream.readUTF();
	m_costOwner = inputStream.readUTF();
}

public void writeObject(DataStream outputStream) throws IOException {
	super.writeObject(outputStream);
	outputStream.writeUTF(m_ownerId);
	outputStream.writeUTF(m_sellerId);
	outputStream.writeUTF(m_salePrice);
	outputStream.writeUTF(m_saleWeight);
	outputStream.writeUTF(m_saleCost);
	outputStream.writeUTF(m_costOwner);
}

public void writeXML(RMXMLFile file) throws IOException {

	file.writeStartToken("AnimalEvent");
	file.writeAttrStart();
	file.writeAttribute("m_eventClassType","SellAnimalEvent");
	file.writeAttrEnd();
	
	file.writeStartToken("SellAnimalEvent");
	file.writeAttrStart();
	file.writeAttribute("m_uniqueId", m_uniqueId);
	file.writeAttribute("m_eventDate",m_eventDate);
	file.writeAttribute("m_description",m_description);
	file.writeAttribute("m_correlationId",m_correlationId);
	file.writeAttribute("m_ownerId",m_ownerId);
	file.writeAttribute("m_sellerId",m_sellerId);
	file.writeAttribute("m_salePrice",m_salePrice);
	file.writeAttribute("m_saleWeight",m_saleWeight);
	file.writeAttribute("m_saleCost",m_saleCost);
	file.writeAttribute("m_costOwner",m_costOwner);
	file.writeAttrEnd();
	file.writeEndToken("SellAnimalEvent");
	
	file.writeEndToken("AnimalEvent");
}

public void readXML(RMXMLFile file) throws IOException {

	String tokenData = file.readThrough("AnimalEvent");
	readXML(tokenData);
}

public void readXML(String tokenData) {

	m_uniqueId = RMXMLFile.getIDAttribute(tokenData,"m_uniqueId");
	RMXMLFile.getAttribute(tokenData,"m_eventDate",m_eventDate);
	m_description = RMXMLFile.getStringAttribute(tokenData,"m_description");
	m_correlationId = RMXMLFile.getIDAttribute(tokenData,"m_correlationId");
	m_ownerId = RMXMLFile.getIDAttribute(tokenData,"m_ownerId");
	m_sellerId = RMXMLFile.getIDAttribute(tokenData,"m_sellerId");
	m_salePrice = RMXMLFile.getStringAttribute(tokenData,"m_salePrice");
	m_saleWeight = RMXMLFile.getStringAttribute(tokenData,"m_saleWeight");
	m_saleCost = RMXMLFile.getStringAttribute(tokenData,"m_saleCost");
	m_costOwner = RMXMLFile.getIDAttribute(tokenData,"m_costOwner");		
}

public boolean removeReferences(String categoryID, String oldRefID, String newRefID) throws EntityValidationException {

	boolean updateMade = false;
	
	if (categoryID.equals("OwnerCategory")) {
		if (m_costOwner.equals(oldRefID)) {
			setCostOwner(newRefID);
			Owner newOwner = getCostOwner();
			if (newOwner != null && newOwner.isManaged() == false) {
				newOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(newOwner);
			}
			updateMade = true;	
		}
		if (m_sellerId.equals(oldRefID)) {
			setSeller(newRefID);
			Owner newOwner = getSeller();
			if (newOwner.isManaged() == false) {
				newOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(newOwner);
			}
			updateMade = true;
		}
		if (m_ownerId.equals(oldRefID)) {
			setOwner(newRefID);
			updateMade = true;
		}
	}
	
	return updateMade;
}

public AnimalEvent cloneAnimalEvent() {
	SellAnimalEvent retVal = new SellAnimalEvent();
	retVal.m_ownerId = m_ownerId;
	retVal.m_sellerId = m_sellerId;
	retVal.m_salePrice = m_salePrice;
	retVal.m_saleWeight = m_saleWeight;
	retVal.m_saleCost = m_saleCost;
	retVal.m_costOwner = m_costOwner;
	copyData(retVal);
	return retVal;
}

public void convertFromPrevious(SellAnimalEvent_v2 sourceEvent) {
	
	m_ownerId = "" + sourceEvent.m_ownerId;
	m_sellerId = "" + sourceEvent.m_sellerId;
	m_salePrice = sourceEvent.getSalePrice();
	m_saleWeight = sourceEvent.getSaleWeight();
	m_saleCost = sourceEvent.m_saleCost;
	m_costOwner = "" + sourceEvent.m_costOwner;
	m_eventDate = sourceEvent.getEventDate().cloneDate();
	m_description = sourceEvent.getDescription();
	m_isDirty = true;
}

public boolean equals(Object testObject) {

	if (testObject instanceof SellAnimalEvent) {
		SellAnimalEvent sourceEvent = (SellAnimalEvent) testObject;
		if (m_ownerId.equals(sourceEvent.m_ownerId) && m_salePrice.equals(sourceEvent.m_salePrice) && m_saleWeight.equals(sourceEvent.m_saleWeight) && m_sellerId.equals(sourceEvent.m_sellerId) && m_eventDate.equals(sourceEvent.m_eventDate) && m_description.equals(sourceEvent.m_description)) {
			return true;
		} else {
			return false;
		}
	} else {
		return false;
	}
}

public void decrementReferencedEntities() {
   	if (getOwner() != null) {
		getOwner().decrementCount();
	}
   	if (getSeller() != null) {
		getSeller().decrementCount();
	}
}
public void incrementReferencedEntities() {
   	if (getOwner() != null) {
		getOwner().incrementCount();
	}
   	if (getSeller() != null) {
		getSeller().incrementCount();
	}
}

public String createSearchString() {
	StringBuffer searchStringBuf = new StringBuffer();
	searchStringBuf.append(getEventType());
	searchStringBuf.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=");
	searchStringBuf.append(RanchCalculator.getDateString(getEventDate()));
	searchStringBuf.append('\u0000');
	if (getBuyer() != null) {
		searchStringBuf.append(UIConstants.loadString("S_BUYER_LABEL") + "=");
		searchStringBuf.append(getBuyer().getDisplayName());
		searchStringBuf.append('\u0000');
	}
	if (getSeller() != null) {
		searchStringBuf.append(UIConstants.loadString("S_SELLER_LABEL") + "=");
		searchStringBuf.append(getSeller());
		searchStringBuf.append('\u0000');
	}
	searchStringBuf.append(UIConstants.loadString("S_SALE_PRICE_LABEL") + "=");
	searchStringBuf.append(m_salePrice);
	searchStringBuf.append('\u0000');
	searchStringBuf.append(UIConstants.loadString("S_SALE_WEIGHT_LABEL") + "=");
	searchStringBuf.append(m_saleWeight);
	searchStringBuf.append('\u0000');
	searchStringBuf.append(UIConstants.loadString("S_SALE_COST_LABEL") + "=");
	searchStringBuf.append(m_saleCost);
	searchStringBuf.append('\u0000');
	if (getCostOwner() != null) {
		searchStringBuf.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=");
		searchStringBuf.append(getCostOwner().getDisplayName());
		searchStringBuf.append('\u0000');
	}
	searchStringBuf.append(getDescription());
	return searchStringBuf.toString();
}

protected String m_ownerId = "-1";
protected String m_sellerId = "-1";
protected String m_salePrice = "";
protected String m_saleWeight = "";
protected String m_saleCost = "";
protected String m_costOwner = "0";
}
