package com.renriRo.ranchManager.data.inventory;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;

/**
 * This class encapsules the categorization and definition of Inventory items
 * together with their units conversions.
 */
public class InventoryType implements ParentEntity {

	public InventoryType() {
		super();
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException {
	};

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	};

	/**
	 * Gets the uniqueDisplayName attribute of the InventoryType object
	 * 
	 * @return The uniqueDisplayName value
	 */
	public String getUniqueDisplayName() {
		return getDisplayName();
	}

	/**
	 * @return
	 */
	public String getDisplayName() {
		return m_type;
	}

	/**
	 * @return
	 */
	public String getUniqueId() {
		return m_uniqueId;
	}

	/**
	 * @param value
	 */
	public void setUniqueId(String value) {
		m_uniqueId = value;
	}

	/**
	 * @return
	 */
	public String getType() {
		return m_type;
	}

	/**
	 * @param value
	 */
	public void setType(String value) {
		m_type = value;
	}

	/**
	 * @return
	 */
	public String getPrimaryUnits() {
		return m_primaryUnits;
	}

	/**
	 * @param value
	 */
	public void setPrimaryUnits(String value) {
		m_primaryUnits = value;
	}

	/**
	 * @return
	 */
	public boolean isFeedable() {
		return m_isFeedable;
	}

	/**
	 * @param value
	 */
	public void setFeedable(boolean value) {
		m_isFeedable = value;
	}

	/**
	 * @param conversion
	 */
	public void addConversion(UnitsConversion conversion) {
		// Conversions are kept in the SortedVector's order, so canConvert and convert try them in
		// that order rather than in the order they were added.
		m_conversions.addSortedElement(conversion);
	}

	/**
	 * @param conversion
	 */
	public void removeConversion(UnitsConversion conversion) {
		m_conversions.remove(conversion);
	}

	/**
	 * Determines if two specified inventory units can be converted between one
	 * another
	 * 
	 * @param sourceUnits
	 *            from inventory units
	 * @param targetUnits
	 *            to inventory units
	 * @return true if the units can be converted to one another
	 */
	public boolean canConvert(String sourceUnits, String targetUnits) {
		// Returns true as soon as any one conversion handles the pair; with no conversions the
		// answer is always false.
		int sizeValue = m_conversions.size();

		for (int idx = 0; idx < sizeValue; idx++) {
			if (((UnitsConversion) m_conversions.get(idx))
					.canConvert(sourceUnits, targetUnits)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Method to convert from one Inventory units to another. NOTE: It is assume
	 * the caller has verified the conversion is possible, otherwise 0 is
	 * returned. The ability to convert can be verified with the canConvert()
	 * method.
	 * 
	 * @param sourceUnits
	 *            from Inventory units
	 * @param targetUnits
	 *            to Inventory units
	 * @param quantity
	 *            in Inventory units
	 * @return quantity in units
	 */
	public double convert(String sourceUnits, String targetUnits, double quantity) {
		// The first conversion in sorted order that can handle the pair does the work, so when
		// several match, that order decides the result.
		int sizeValue = m_conversions.size();

		for (int idx = 0; idx < sizeValue; idx++) {
			if (((UnitsConversion) m_conversions.get(idx)).canConvert(
					sourceUnits, targetUnits)) {
				return ((UnitsConversion) m_conversions.get(idx)).convert(
						sourceUnits, targetUnits, quantity);
			}
		}

		// Zero comes back both for an unsupported pair and for a real zero quantity, so callers
		// must check canConvert first to tell them apart.
		return 0;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder,
			int year, int month) {
	};

	public void convertFromPrevious(ParentEntity previousVersion) {
	}

	/**
	 * Gets the entityTypeManager attribute of the InventoryType object
	 * 
	 * @return The entityTypeManager value
	 */
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public long getTimeStamp() {
		return 0;
	}

	public void incrementReferencedEntities() {
	}

	public void decrementReferencedEntities() {
	}

	public boolean isDirty() {
		return false;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
	};

	public void validateEntityInternal() throws EntityValidationException {
	}

	/**
	 * @param file
	 * @throws IOException
	 */
	public void readObject(DataStream file) throws IOException {
		// The read order must match writeObject field for field: id, type, primary units, feedable
		// flag, then a count followed by that many conversions.
		m_uniqueId = file.readUTF();
		m_type = file.readUTF();
		m_primaryUnits = file.readUTF();
		m_isFeedable = file.readBoolean();
		
		int length = file.readInt();
		// The stored count only sets the initial capacity; each conversion is re-inserted through
		// addSortedElement, so the order is rebuilt on load.
		m_conversions = new SortedVector(length);
		
		for (int idx = 0; idx < length; idx++) {
			UnitsConversion conversion = new UnitsConversion();
			conversion.readObject(file);
			m_conversions.addSortedElement(conversion);
		}
	}

	/**
	 * @param file
	 * @throws IOException
	 */
	public void writeObject(DataStream file) throws IOException {
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_type);
		file.writeUTF(m_primaryUnits);
		file.writeBoolean(m_isFeedable);

		// The count is written ahead of the conversions so readObject knows how many
		// UnitsConversion records follow.
		file.writeInt(m_conversions.size());
		int sizeValue = m_conversions.size();
		for (int idx = 0; idx < sizeValue; idx++) {
			((UnitsConversion) m_conversions.get(idx)).writeObject(file);
		}
	}

	public int getCount() {
		// The usage count is kept by the "InventoryCategory" data category under this type's
		// unique id, not on the object itself.
		return (int) RanchManagerDataModel.getInstance()
				.retrieveDataCategory("InventoryCategory")
				.getEntityRefCount(m_uniqueId);
	}

	public void incrementCount() {
		RanchManagerDataModel.getInstance()
				.retrieveDataCategory("InventoryCategory")
				.incrementEntityRefCount(m_uniqueId);
	}

	public void decrementCount() {
		RanchManagerDataModel.getInstance()
				.retrieveDataCategory("InventoryCategory")
				.decrementEntityRefCount(m_uniqueId);
	}

	public Entity cloneEntity() {
		return null;
	}

	public void readXML(RMXMLFile file) throws IOException {
	}

	public void readXML(String xmlData) {
	}

	public void writeXML(RMXMLFile file) throws IOException {
	}

	public void pushDisplayNameChangeRecord() {
	}

	public boolean removeReferences(String entityCategoryID,
			String entityTypeManagerID, String uniquID) {
		return false;
	}

	public boolean processChangesXML(RMXMLFile file, String entityID,
			String entityCatID) throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long timeStamp,
			String destinationDeviceID) throws IOException {
		return false;
	}

	public void clearChangeHistory() {
	};

	public int getChangeCount(long timeStamp, String destinationDeviceID) {
		return 0;
	}

	/**
	 * A new type starts with id "-1" and empty strings, so writeObject can write it before any
	 * setters have run.
	 */
	protected String m_uniqueId = "-1";
	protected String m_type = "";
	protected String m_primaryUnits = "";
	protected boolean m_isFeedable = false;
	protected SortedVector m_conversions = new SortedVector();

}
