package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This class holds the presentation details for the beef animal library
 * 
 * 
 */
public class BeefAnimalPresentationDetails implements PresentationDetails {
	/**
	 * The pedigree label starts with one value showing the display ID, and the calving year ends
	 * on day 31 of month 7 unless a stored or converted value replaces it.
	 */
	public BeefAnimalPresentationDetails() {
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue displayValue;
		displayValue = new FieldFormatValue(m_pedigreeLabelFormat,
				0, UIConstants
						.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(displayValue);

		// default end of the calving year
		m_calvingYearEnd.setDay(31);
		m_calvingYearEnd.setMonth(7);

	}

	public long getFileLocation() {
		return 0;
	}

	public void convertFromPrevious(PresentationDetails previousVersion) {
		// Only a v6 object can be converted; any other type fails the cast with
		// ClassCastException.
		BeefAnimalPresentationDetails_v6 v6 = (BeefAnimalPresentationDetails_v6) previousVersion;
		m_tableDefinitions = v6.getTableDefinitions();
		m_enableCCIA = v6.getCCIAValue();
		m_pedigreeLabelFormat = v6.getPedigreeLabelFormat();
		m_calvingYearEnd = v6.getCalvingYearEnd();
		// The v6 map is taken by reference, not copied, so both objects share the same lists.
		m_listData = v6.m_listData;

		// reset the change history
		m_changeHistory = new ChangeHistory();
		m_internalChangeHistory = new ChangeHistory();
		m_isDirty = true;
	}

	public void updateTableDefinition(TableDefinition tableDef) {
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}

	public TableDefinition getTableDefinition(String tableDefID) {
		return (TableDefinition) m_tableDefinitions.get(tableDefID);
	}

	/**
	 * Each value removed from the old list is logged with type 2 and each new value with type 0 in
	 * the internal history, which drives synch. A null list logs every old value as removed and
	 * drops the key.
	 */
	public void updateListData(String listKey, SortedVector data) {
		if (data != null) {
			SortedVector oldList = (SortedVector) m_listData.get(listKey);

			// see if anything has been deleted
			for (int idx = 0; oldList != null && idx < oldList.size(); ++idx) {
				if (!data.contains(oldList.elementAt(idx))) {
					m_internalChangeHistory.pushChange(new ListElementChangeRecord(
							listKey, "m_listData", (String) oldList
									.elementAt(idx),
							2, oldList
									.elementAt(idx)
									+ " from " + listKey + " List"));
				}
			}

			// see if anything has been added
			for (int idx = 0; idx < data.size(); ++idx) {
				// With no old list, every incoming value counts as added.
				if (oldList == null || !oldList.contains(data.elementAt(idx))) {
					m_internalChangeHistory.pushChange(new ListElementChangeRecord(
							listKey, "m_listData", (String) data.elementAt(idx),
							0, data
									.elementAt(idx)
									+ " from " + listKey + " List"));
				}
			}

			// set the new data
			m_listData.put(listKey, data);
		} else {
			SortedVector list = (SortedVector) m_listData.get(listKey);
			for (int idx = 0; list != null && idx < list.size(); ++idx) {
				m_internalChangeHistory.pushChange(new ListElementChangeRecord(
						listKey, "m_listData", (String) list.elementAt(idx),
						2, list
								.elementAt(idx)
								+ " from " + listKey + " List"));
			}
			// remove the list
			m_listData.remove(listKey);
		}
		m_isDirty = true;
	}

	/**
	 * Get a list from the global list data or return null
	 * 
	 * @param listKey
	 *            the key
	 * @return
	 */
	public SortedVector getList(String listKey) {
		// get a copy of what's in the list
		SortedVector sourceList = (SortedVector) m_listData.get(listKey);
		if (sourceList == null) {
			return null;
		}
		SortedVector result = new SortedVector(0);
		for (int idx = 0; idx < sourceList.size(); ++idx) {
			if (!result.contains(sourceList.elementAt(idx))) {
				result.addSortedElement(sourceList.elementAt(idx));
			}
		}
		return result;
	}

	/**
	 * Get a copy of the list data
	 */
	public Hashtable getListDataCopy() {
		Hashtable result = new Hashtable();
		Enumeration keys = m_listData.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			SortedVector list = (SortedVector) m_listData.get(key);
			SortedVector resultVector = new SortedVector();
			for (int idx = 0; idx < list.size(); ++idx) {
				resultVector.add(list.elementAt(idx));
			}
			result.put(key, resultVector);
		}
		return result;
	}

	/**
	 * Get the table definitions
	 * 
	 * @return the definitions
	 */
	Hashtable getTableDefinitions() {
		return m_tableDefinitions;
	}

	/**
	 * Method to get whether or not CCIA is enabled
	 * 
	 * @return
	 */
	public boolean getCCIAValue() {
		return m_enableCCIA;
	}

	public void setCCIAValue(boolean value) {
		m_enableCCIA = value;
		m_isDirty = true;
	}

	/**
	 * Method to get the label format for the pedigree
	 * 
	 * @return
	 */
	public LabelFormat getPedigreeLabelFormat() {
		return m_pedigreeLabelFormat;
	}

	public void setPedigreeLabelFormat(LabelFormat value) {
		m_pedigreeLabelFormat = value;
		m_isDirty = true;
	}

	/**
	 * @return the m_calvingYearEnd
	 */
	public Date getCalvingYearEnd() {
		return m_calvingYearEnd;
	}

	/**
	 * @param value
	 *            the end of the calving year to set
	 */
	public void setCalvingYearEnd(Date value) {
		m_calvingYearEnd = value;
		m_isDirty = true;
	}

	public void setFileLocation(long value) {
	}

	public long getUniqueId() {
		return 0;
	}

	public void incrementCount() {
	}

	public void decrementCount() {
	}

	public int getCount() {
		return 0;
	}

	/**
	 * Fields are read in exactly the order writeObject writes them: table definitions, CCIA flag,
	 * pedigree label, calving year end, lists, internal history, then change history. Changing
	 * either side alone corrupts every later field.
	 */
	public void readObject(DataStream file) throws IOException {
		// read the table definitions
		int length = file.readInt();
		m_tableDefinitions = new Hashtable();
		for (int idx = 0; idx < length; ++idx) {
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		m_enableCCIA = file.readBoolean();
		// The pedigree label and calving year end are read into the existing objects, so they must
		// never be null here.
		m_pedigreeLabelFormat.readObject(file);
		m_calvingYearEnd.readObject(file);

		// read the list data
		length = file.readInt();
		m_listData = new Hashtable();
		for (int idx = 0; idx < length; ++idx) {
			String listKey = file.readUTF();
			int listLength = file.readInt();
			SortedVector listData = new SortedVector();
			for (int idx1 = 0; idx1 < listLength; ++idx1) {
				String listValue = file.readUTF();
				listData.addSortedElement(listValue);
			}
			m_listData.put(listKey, listData);
		}

		m_internalChangeHistory = new ChangeHistory();
		m_internalChangeHistory.readObject(file);
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		// A freshly loaded object matches its file, so it starts clean.
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException {
		file.writeInt(m_tableDefinitions.size());
		Enumeration values = m_tableDefinitions.elements();
		while (values.hasMoreElements()) {
			TableDefinition tableDef = (TableDefinition) values.nextElement();
			tableDef.writeObject(file);
		}
		file.writeBoolean(m_enableCCIA);
		m_pedigreeLabelFormat.writeObject(file);
		m_calvingYearEnd.writeObject(file);

		Enumeration keys = m_listData.keys();
		file.writeInt(m_listData.size());
		while (keys.hasMoreElements()) {
			String listKey = (String) keys.nextElement();
			file.writeUTF(listKey);
			// Lists are written through getList, so duplicates are dropped and values come out
			// sorted.
			Vector listData = getList(listKey);
			int listLength = listData.size();
			file.writeInt(listLength);
			for (int idx = 0; idx < listLength; ++idx) {
				file.writeUTF((String) listData.get(idx));
			}
		}

		m_internalChangeHistory.writeObject(file);
		m_changeHistory.writeObject(file);
		m_isDirty = false;
	}

	/**
	 * Method to get the title associated with this panel
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
	}

	/**
	 * Method to get the beef animal panel
	 * 
	 * @return the Beef Animal Panel
	 */
	public CategoryPanel getComponent() {
		if (m_beefAnimalPanel == null) {
			m_beefAnimalPanel = new BeefAnimalPanel();
		}
		return m_beefAnimalPanel;
	}

	/**
	 * Method to return whether or not this component is a tab
	 * 
	 * @return true if this component is a tab
	 */
	public boolean isTab() {
		return true;
	}

	/**
	 * Return the icon for this Tab
	 */
	public Icon getIcon() {
		return UIConstants.loadImage("I_BEEF_HERD");
	}

	/**
	 * Method to process cancel or save
	 * 
	 * @param forceSave
	 *            true if this is a forced save
	 * @return true if this panel is ready to be exited
	 */
	public boolean saveOrCancel(boolean forceSave) {
		if (m_beefAnimalPanel == null) {
			return true;
		}
		return m_beefAnimalPanel.saveOrCancel(forceSave);
	}

	/**
	 * Method to get the tool bar associated with this details object
	 * 
	 * @return the tool bar buttons
	 */
	public Vector getToolBar() {
		// Throws NullPointerException if getComponent has not yet created the panel; the same
		// holds for the three getters below.
		return m_beefAnimalPanel.getToolBar();
	}

	/**
	 * Method to get the sub nav actions associated with this details object
	 * 
	 * @return the sub nav actions
	 */
	public java.util.Vector getSubNavActions() {
		return m_beefAnimalPanel.getSubNavActions();
	}

	/**
	 * Method to get the action buttons
	 * 
	 * @return the action buttons associated with this panel
	 */
	public java.util.Vector getOptionActions() {
		return m_beefAnimalPanel.getOptionActions();
	}

	/**
	 * Method to get the status bar. The status bar is a JPanel of components
	 * with heights equal to the preferred height of the status bar
	 * 
	 * @return the component
	 */
	public JPanel getStatusBar() {
		return m_beefAnimalPanel.getStatusBar();
	}

	/**
	 * Method to get the id for this object in the help menu
	 */
	public String getHelpID() {
		return "beef.main";
	}

	public boolean isDirty() {
		return m_isDirty;
	}

	public void writeXML(RMXMLFile file) throws IOException {
		file.writeStartToken("BeefAnimalPresentationDetails");
		file.writeAttrStart();
		file.writeAttribute("m_calvingYearEnd", m_calvingYearEnd);
		file.writeAttrEnd();
		file.writeStartToken("m_listData");

		// The total count is written before the elements so readXML knows how many ListElement
		// entries to read. It is the sum of de-duplicated list sizes, e.g. lists of 3 and 2
		// distinct values give 5.
		int count = 0;
		Enumeration listKeys = m_listData.keys();
		while (listKeys.hasMoreElements()) {
			count += getList((String) listKeys.nextElement()).size();
		}
		file.writeAttribute("m_count", count);

		listKeys = m_listData.keys();
		while (listKeys.hasMoreElements()) {
			String key = (String) listKeys.nextElement();
			SortedVector list = getList(key);
			for (int idx = 0; idx < list.size(); ++idx) {
				file.writeStartToken("ListElement");
				file.writeAttrStart();
				file.writeAttribute("m_listKey", key);
				file.writeAttribute("m_listValue", (String) list.elementAt(idx));
				file.writeAttrEnd();
				file.writeEndToken("ListElement");
			}
		}
		file.writeEndToken("m_listData");
		file.writeEndToken("BeefAnimalPresentationDetails");
	}

	/**
	 * Only the calving year end and lists are restored; table definitions, the CCIA flag and the
	 * internal history are left as they were. Values are merged into existing lists and duplicates
	 * are skipped.
	 */
	public void readXML(RMXMLFile file) throws IOException {
		String data = file.readAttributes();
		RMXMLFile.getAttribute(data, "m_calvingYearEnd", m_calvingYearEnd);

		// read the list data.
		file.readToNext("m_listData");
		int count = file.readThroughListCount();
		for (int idx = 0; idx < count; ++idx) {
			data = file.readThrough("ListElement");
			RMXMLBuffer listElementBuffer = new RMXMLBuffer(data);
			String attributeData = listElementBuffer.readAttributes();
			String key = RMXMLBuffer.getStringAttribute(attributeData,
					"m_listKey");
			String value = RMXMLBuffer.getStringAttribute(attributeData,
					"m_listValue");
			SortedVector list = (SortedVector) m_listData.get(key);
			if (list == null) {
				list = new SortedVector();
			}
			if (!list.contains(value)) {
				list.add(value);
			}
			m_listData.put(key, list);
		}
		m_changeHistory = new ChangeHistory();
	}

	public void readXML(String data) {
		// nothing to do here.
	}

	/**
	 * Only list element changes (record type 1) on m_listData are applied. Other records are read
	 * and skipped, so the stream stays in step. Any error is shown to the user and returns false.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice,
			String incomingObjectId) throws IOException {
		try {
			m_isDirty = true;
			// read up the attributes from the buffer
			String data = file.readAttributes();
			RMXMLFile.getAttribute(data, "m_calvingYearEnd", m_calvingYearEnd);
			int changeCount = RMXMLFile.getIntAttribute(data, "m_changeCount");
			for (int idx = 0; idx < changeCount; ++idx) {
				file.readToNext("EntityChangeRecord");
				data = file.readAttributes();
				int changeRecordType = RMXMLFile.getIntAttribute(data, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(data, "m_synchIndexStamp");
				String attributeId = RMXMLFile.getStringAttribute(data, "m_attributeId");
				// list element change record
				if (changeRecordType == 1) {
					int listChangeType = RMXMLFile.getIntAttribute(data, "m_listChangeType");
					String listValue = RMXMLFile.getIDAttribute(data, "m_uniqueId");
					String listKey = RMXMLFile.getIDAttribute(data, "m_entityId");
					String objectDesc = RMXMLFile.getStringAttribute(data, "m_objectDesc");
					String value = file.readThrough("Value");

					// handle the list data only for now
					if (attributeId.equals("m_listData")) {
						ChangeHistoryMergeDecision decision = m_internalChangeHistory
								.getListElementMergeDecision(synchIndexStamp,
										listKey, attributeId, listValue,
										listChangeType);

						// merge, or merge and report the overwrite
						if (decision.decisionCode == 0
								|| decision.decisionCode == 1) {
							// delete of a list value
							if (listChangeType == 2) {
								boolean found = false;
								SortedVector currentList = (SortedVector) m_listData.get(listKey);
								if (currentList != null && currentList.contains(listValue)) {
									currentList.remove(listValue);
									found = true;
								}
								// display an error message
								if (found && decision.decisionCode == 1) {
									RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc
													+ " used in the "
													+ incomingObjectId
													+ " Module",
											incomingDevice,
											decision.impactedDeviceId);
								}
							} else {
								// add the value in the list
								SortedVector currentList = (SortedVector) m_listData
										.get(listKey);
								// An add to a list that does not exist here is ignored, not
								// created.
								if (currentList != null
										&& !currentList.contains(listValue)) {
									currentList.addSortedElement(listValue);
								}
							}
						}
					}
				}
				file.readThrough("EntityChangeRecord");
			}
			// read the end of the token for good measure. 
			file.readThrough("BeefAnimalPresentationDetails");
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		return true;
	}

	/**
	 * Only internal history records with a stamp at or above synchStamp are written, but
	 * m_changeCount is written before that filter. If fewer records pass, the count the reader
	 * loops on is higher than the entries written.
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		try {
			int count = m_internalChangeHistory.getChangeCount(synchStamp,
					targetDevice);
			file.writeStartToken("BeefAnimalPresentationDetails");
			file.writeAttrStart();
			file.writeAttribute("m_calvingYearEnd", m_calvingYearEnd);
			file.writeAttribute("m_changeCount", count);
			file.writeAttrEnd();
			Vector<EntityChangeRecord> changes = m_internalChangeHistory.getChanges(
					synchStamp, targetDevice);
			for (int idx = 0; idx < count; ++idx) {
				EntityChangeRecord changeRecord = changes.elementAt(idx);
				if (changeRecord.getSynchIndexStamp() >= synchStamp) {
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);
					file.writeStartToken("Value");
					file.writeEndToken("Value");
					file.writeEndToken("EntityChangeRecord");
				}
			}
			file.writeEndToken("BeefAnimalPresentationDetails");
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		return true;
	}

	public ChangeHistory getChangeHistory() {
		return m_changeHistory;
	}

	/**
	 * Only the internal history decides whether there is anything to synch; m_changeHistory is
	 * ignored.
	 */
	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
		// use the internal change history to determine if there are synch changes. 
		if (m_internalChangeHistory.getChangeCount(synchStamp, targetDevice) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Created lazily by getComponent and never written to the data file.
	 */
	private BeefAnimalPanel m_beefAnimalPanel = null;

	private Hashtable m_tableDefinitions = new Hashtable();

	private boolean m_enableCCIA = false;
	private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	private Date m_calvingYearEnd = new Date();
	// list of all of the lists
	private Hashtable m_listData = new Hashtable();
	private ChangeHistory m_changeHistory = new ChangeHistory();
	private ChangeHistory m_internalChangeHistory = new ChangeHistory();
	private boolean m_isDirty = false;
	
	// list keys
	public static final String L_TREAT_FOR = "L_TREAT_FOR";
	public static final String L_TREAT_WITH = "L_TREAT_WITH";
	public static final String L_GROUPS = "L_GROUPS";

}
