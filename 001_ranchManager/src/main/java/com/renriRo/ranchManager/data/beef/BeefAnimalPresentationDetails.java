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
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**<dl>
 * <dt><b>Description:</b>
 * <dd>beef animal specific presentation details for a ranch manager
 * 		category
 * </dl>
 *
 */
public class BeefAnimalPresentationDetails implements PresentationDetails
{
	/* Constants for ListData list names */
	public static final String L_GROUPS = "L_GROUPS";
	public static final String L_TREAT_FOR = "L_TREAT_FOR";
	public static final String L_TREAT_WITH = "L_TREAT_WITH";
	
	/**
	 * Default Constructor for BeefAnimalPresentationDetails
	 */
	public BeefAnimalPresentationDetails()
	{
		// Setup the default Pedigree Label Format
		m_pedigreeLabelFormat = new LabelFormat();
		// The default pedigree label shows only the display ID as its first field (position 0);
		// readObject overwrites this with the stored format.
		FieldFormatValue newField = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(newField);
		
		// Setup the default Calving Year End
		m_calvingYearEnd.setDay(31);
		// The calving year ends on day 31 of month 7 unless a stored or synchronized value
		// replaces it.
		m_calvingYearEnd.setMonth(7);
	}

	public long getFileLocation() {
		return 0;
	}

	//-----------------------------------------
	// PresentationDetails Interface Methods
	//   And member functions
	//-----------------------------------------



	/**
	 * Convert data from a lower version object the the this current version
	 *
	 * @param previousVersion -the previous version of the data
	 */
	@Override
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// Only a v6 object is accepted here; any other previous version makes this cast throw
		// ClassCastException.
		BeefAnimalPresentationDetails_v6 prev = (BeefAnimalPresentationDetails_v6) previousVersion;

		// The table definitions, label format, date and list table are shared with the previous
		// object rather than copied, so later changes through either object affect both.
		m_tableDefinitions = prev.getTableDefinitions();
		m_enableCCIA = prev.getCCIAValue();
		m_pedigreeLabelFormat = prev.getPedigreeLabelFormat();
		m_calvingYearEnd = prev.getCalvingYearEnd();
		m_listData = prev.m_listData;
		// Change history is not carried over from v6, so both histories start empty and no earlier
		// list edits will be sent in a later sync.
		m_changeHistory = new ChangeHistory();
		m_internalChangeHistory = new ChangeHistory();
		// The converted data exists only in memory until it is written, so it is marked dirty to
		// force a save.
		m_isDirty = true;

	}



	/**
	 * Replace a table definition.
	 * 
	 * @param tableDef -the new table definition
	 */
	public void updateTableDefinition(TableDefinition tableDef)
	{
		// A definition with the same table ID replaces the existing one; a new ID adds an entry.
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}

	/**
	 * Retrieve the Table Definition for a given table ID.
	 * 
	 * @param tableDefID -the table ID
	 * 
	 * @return TableDefinition
	 */
	public TableDefinition getTableDefinition(String tableDefID)
	{
		return (TableDefinition) m_tableDefinitions.get(tableDefID);
	}

	/**
	 * Update the list value, replacing the old with the new value.
	 *
	 * @param listKey -the key to the list
	 * @param data -the new data value
	 */
	public void updateListData(String listKey, SortedVector data)
	{
		// A non-null list replaces the stored list, and only the difference is recorded: change
		// type 2 for values dropped, 0 for values added. For example, old [A, B] and new [B, C]
		// records "A removed" and "C added".
		if (data != null) {
			// get the list info and rebuild to keep unique
			SortedVector oldList = (SortedVector) m_listData.get(listKey);

			for (int idx = 0; (oldList != null) && (idx < oldList.size()); idx++)
			{
				// remove any old values that are no longer in the list
				if (!data.contains(oldList.elementAt(idx)))
					m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey, "m_listData", (String) oldList.elementAt(idx), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, oldList.elementAt(idx) + " from " + listKey + " List"));
			}

			// add all the new elements
			for (int idx = 0; idx < data.size(); idx++)
			{
				// only add ones that weren't in the old list
				if ((oldList == null) || !oldList.contains(data.elementAt(idx)))
					m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey, "m_listData", (String) data .elementAt(idx), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, data.elementAt(idx) + " from " + listKey + " List"));				
			}

			// The caller's vector is stored directly, so later changes the caller makes to it also
			// change this object's data without being recorded in history.
			m_listData.put(listKey, data);
		}
		else {
			
			// A null list removes the whole key, recording every old value as a type-2 removal; a
			// missing key records nothing.
			SortedVector list = (SortedVector) m_listData.get(listKey);
			for (int idx = 0; (list != null) && (idx < list.size()); idx++)
			{
				// only records these entries in the history if the list wasn't empty to begin with
				m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey, "m_listData", (String) list .elementAt(idx), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, list.elementAt(idx) + " from " + listKey + " List"));
			}
			
			m_listData.remove(listKey);
		}

		m_isDirty = true;
	}


	/**
	 * Return the list data for the given list key.
	 * 
	 * @param listKey 
	 * @return the  list
	 */
	public SortedVector getList(String listKey) {
		// Returns null for an unknown key, not an empty list; writeObject and writeXML only pass
		// keys taken from m_listData.
		SortedVector sourceList = (SortedVector) m_listData.get(listKey);
		if (sourceList == null) 
			return null;
		
		// Builds a new sorted list without duplicates, so callers can change the result without
		// affecting stored data. For example, a stored [A, A, B] returns [A, B].
		SortedVector result = new SortedVector(0);
		// only return unique items
		for (int idx=0; idx < sourceList.size(); idx++) {
			if (!result.contains(sourceList.elementAt(idx)))
				result.addSortedElement(sourceList.elementAt(idx));
		}
		
		return result;
	}
	
	/**
	 * Returns a copy of the list data, with the same key - value mapping.
	 *
	 * @return Hashtable
	 */
	public Hashtable getListDataCopy()
	{
		// Copies each list one level deep; the String elements are shared, and each copy keeps the
		// stored order and any duplicates.
		Hashtable result = new Hashtable();
		Enumeration keys = m_listData.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			
			SortedVector list = (SortedVector) m_listData.get(key);
			SortedVector resultVector = new SortedVector();
			for (int idx=0; idx < list.size(); idx++)
				resultVector.add(list.elementAt(idx));
		
			result.put(key, resultVector);
		}
		return result;
	}
	
	/**
	 * Retrieve the table definitions.
	 * 
	 * @return the table definitions.
	 */
	Hashtable getTableDefinitions() {
		return m_tableDefinitions;
	}

	/**
	 * Get CCIA status
	 * 
	 * @return true if CCIA is enabled
	 */
	public boolean getCCIAValue()
	{
		return m_enableCCIA;
	}

	/** set CCIA status
	 * 
	 * @param v -true if CCIA turned on
	 */
	public void setCCIAValue(boolean v)
	{
		m_enableCCIA = v;
		m_isDirty = true;
	}

	/**
	 * Get the pedigree label format.
	 * 
	 * @return the label format.
	 */
	public LabelFormat getPedigreeLabelFormat()
	{
		return m_pedigreeLabelFormat;
	}

	/**
	 * Set the pedigree label format.
	 * 
	 * @param value -the label format.
	 */
	public void setPedigreeLabelFormat(LabelFormat value)
	{
		m_pedigreeLabelFormat = value;
		m_isDirty = true;
	}

	/**
	 * Get the calving year end.
	 * 
	 * @return the calving year end.
	 */
	public Date getCalvingYearEnd()
	{
		return m_calvingYearEnd;
	}

	/**
	 * Set the calving year end.
	 * 
	 * @param value -the calving year end.
	 */
	public void setCalvingYearEnd(Date value)
	{
		m_calvingYearEnd = value;
		m_isDirty = true;
	}

	public void setFileLocation(long value) {
		// not used
	}

	public long getUniqueId() {
		// not used
		return 0;
	}

	public void incrementCount() {
		// not used
		
	}

	public void decrementCount() {
		// not used		
	}

	public int getCount() {
		// not used
		return 0;
	}
	
	//-----------------------------------------
	// Overridden ManagerData Methods
	//   And member functions
	//-----------------------------------------

	/**
	 * Read the data from a stream.
	 *
	 * @param file -the stream to read from.
	 *
	 * @exception IOException
	 */
	@Override
	public void readObject(DataStream file) throws IOException
	{
		TableDefinition tableDef;
		int i, tableCount;

		// The read order must match writeObject exactly: the tables, the CCIA flag, the label
		// format, the calving date, the lists, the internal history, then the shared history.
		tableCount = file.readInt();

		m_tableDefinitions = new Hashtable();
		for (i = 0; i < tableCount; i++)
		{
			tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}

		m_enableCCIA = file.readBoolean();
		// The label format and date are read into the existing objects. If convertFromPrevious or
		// a setter has swapped in a shared instance, that instance is overwritten too.
		m_pedigreeLabelFormat.readObject(file);
		m_calvingYearEnd.readObject(file);
		
		String listKey;
		String listValue;
		int listCount;
		int elementCount;
		
		listCount = file.readInt();
		m_listData = new Hashtable();
		
		for (i=0; i < listCount; i++)
		{
			listKey = file.readUTF();
			elementCount = file.readInt();
			SortedVector listData = new SortedVector();
			for (int idx=0; idx < elementCount; idx++)
			{
				listValue = file.readUTF();
				// Each value is inserted in sorted position, so lists come back sorted even if the
				// stream was written in a different order.
				listData.addSortedElement(listValue);
			}
			m_listData.put(listKey, listData);
		}
		
		m_internalChangeHistory = new ChangeHistory();
		m_internalChangeHistory.readObject(file);
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		// Data just loaded matches the stream, so nothing is pending.
		m_isDirty = false;
	}

	/**
	 * Write the data to a stream.
	 *
	 * @param file -the stream to write to.
	 *
	 * @exception IOException
	 */
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		// The table order follows the Hashtable enumeration and is not fixed; readObject keys the
		// tables by ID, so the order does not matter.
		file.writeInt(m_tableDefinitions.size());
		Enumeration values = m_tableDefinitions.elements();
		while (values.hasMoreElements())
		{
			TableDefinition tableDef = (TableDefinition) values.nextElement();
			tableDef.writeObject(file);
		}

		file.writeBoolean(m_enableCCIA);

		m_pedigreeLabelFormat.writeObject(file);
		m_calvingYearEnd.writeObject(file);
		
		Enumeration keys = m_listData.keys();
		String listKey;
		Vector listData;
		int listLength;
		file.writeInt(m_listData.size());
		while (keys.hasMoreElements())
		{			
			listKey = (String)keys.nextElement();
			file.writeUTF(listKey);
			
			// Each list is written without duplicates through getList, so the count written is the
			// number of unique values, which may be less than the stored size.
			listData = getList(listKey);
			
			listLength = listData.size();
			file.writeInt(listLength);
			for (int idx=0; idx < listLength; idx++) {
				file.writeUTF((String)listData.get(idx));
			}
		}
		
		// The internal history must come before m_changeHistory to match readObject.
		m_internalChangeHistory.writeObject(file);
		m_changeHistory.writeObject(file);
		m_isDirty = false;
	}

	/**
	 * Get the panel title string.
	 *
	 * @return the title -a tab title.
	 */
	@Override
	public String getTitle()
	{
		return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
	}

	/**
	 * Get the main panel for the presentation details.
	 *
	 * @return the presentation panel.
	 */
	@Override
	public CategoryPanel getComponent()
	{
		if (m_beefAnimalPanel == null)
			m_beefAnimalPanel = new BeefAnimalPanel();
		return m_beefAnimalPanel;
	}

	/**
	 * Should  the Panel be a tab.
	 *
	 * @return  true if the panel should be a tab.
	 */
	@Override
	public boolean isTab()
	{
		return true;
	}

	/**
	 * Return the icon for this presentation detail.
	 *
	 * @return the icon
	 */
	@Override
	public Icon getIcon()
	{
		// The 21-pixel icon is scaled for the current display scale; getHomeIcon uses the round
		// 44-pixel variant the same way.
		Image icon =
			UIConstants
				.loadImage("I_BEEF_HERD")
				.getImage()
				.getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(icon);
	}
	
	/**
	 * Return the icon for this presentation detail to be shown for the home page.
	 *
	 * @return the icon
	 */
	@Override
	public Icon getHomeIcon()
	{
		Image icon =
			UIConstants
				.loadImage("I_BEEF_HERD_ROUND")
				.getImage()
				.getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(icon);
	}

	/**
	 * Ask if it is ok to close this category. Also call
	 * any cancel functions before closing the category.
	 *
	 * @return true if ok to close
	 * @param forceSave the flag if the save should happen
	 */
	@Override
	public boolean saveOrCancel(boolean forceSave)
	{
		// If no panel was ever created there is nothing unsaved, so closing is always allowed.
		if (m_beefAnimalPanel == null)
			return true;
		return m_beefAnimalPanel.saveOrCancel(forceSave);
	}

	/**
	 * Return a vector of the following structures:
	 *	[] [0]: Action Display Name
	 *     [1]: Icon name
	 *     [2]: Command Key
	 *     [3]: Description
	 *  This vector contains the data to place
	 * the buttons on the toolbar. Place the
	 * Actions in the order to be displayed from
	 * left to right.
	 *
	 * @return Vector of button data
	 */
	@Override
	public Vector getToolBar()
	{
		// This assumes getComponent has already created the panel; before that, the call fails on
		// a null panel. The same applies to the other calls delegated to the panel.
		return m_beefAnimalPanel.getToolBar();
	}

	/**
	 * Return a vector of the following structures:
	 *	[] [0]: Section Name
	 *     [1]: Section Description Name
	 *     [2]: Command Key
	 *  These are the actions to be displayed in
	 * the Nav bar. Place the sub nav commands
	 * in the order to be displayed from top
	 * to bottom.
	 *
	 * @return Vector of button data
	 */
	@Override
	public Vector getSubNavActions()
	{
		return m_beefAnimalPanel.getSubNavActions();

	}
	
	@Override
	public Vector getOptionActions() {
		return m_beefAnimalPanel.getOptionActions();
	}

	/**
	 * Return a panel containing the Action buttons
	 * for display in the status bar.
	 *
	 * @return Panel containing the buttons
	 */
	@Override
	public JPanel getStatusBar()
	{
		return m_beefAnimalPanel.getStatusBar();
	}

	/**
	 * Return the JavaHelp ID for the help to display
	 * for this category. This value needs to match
	 * the ID in the module specific help file.
	 *
	 * @return String Help ID
	 */
	@Override
	public String getHelpID()
	{
		// This must match the ID in the beef module help file.
		return "beef.main";
	}

	@Override
	public boolean isDirty()
	{
		return m_isDirty;
	}

	//-----------------------------------------
	// Overridden RMXMLAble Methods
	//   And member functions
	//-----------------------------------------

	@Override
	public void writeXML(RMXMLFile file) throws IOException {
		file.writeStartToken("BeefAnimalPresentationDetails");
		file.writeAttrStart();
			file.writeAttribute("m_calvingYearEnd", m_calvingYearEnd);
		file.writeAttrEnd();
		
		file.writeStartToken("m_listData");		
		
    	// The count must equal the number of ListElement tokens written below, because readXML
    	// reads exactly that many. Entries are deduplicated by "key|value".
    	int count = 0;
    	Enumeration listKeys = m_listData.keys();
    	// NOTE: only counts distinct items in lists, hash to match
    	//		 item only once.
    	Set values = new HashSet();
    	while (listKeys.hasMoreElements())
    	{
    		String key = (String)listKeys.nextElement();
    		SortedVector list = getList(key);
   			for (int idx=0; idx < list.size(); idx++) {
   				String value = key + "|" + (String)list.elementAt(idx);
   				if (!values.contains(value)) {
	       			values.add(value);
   					count++;
   				}
   			}
    	}
    	// The first loop has already used up listKeys, so this loop never adds anything.
    	while (listKeys.hasMoreElements()) {
    		count += getList((String) listKeys.nextElement()).size();
    	}    	
    	file.writeAttribute("m_count", count);
			
			// A fresh enumeration and set repeat the same dedup as the counting pass, keeping the
			// element count and the count attribute in step.
			listKeys = m_listData.keys();
			values = new HashSet();
			while (listKeys.hasMoreElements())
			{
	    		String key = (String)listKeys.nextElement();
	    		SortedVector list = getList(key);
	   			for (int idx=0; idx < list.size(); idx++) {
	   				String value = key + "|" + (String)list.elementAt(idx);
	   				if (!values.contains(value)) {
		       			values.add(value);
			    		file.writeStartToken("ListElement");
			    		file.writeAttrStart();
			    			file.writeAttribute("m_listKey", key);
			    			file.writeAttribute("m_listValue", (String)list.elementAt(idx));
							file.writeAttrEnd();
   						file.writeEndToken("ListElement");
   					}
	   			}
			}
		
		file.writeEndToken("m_listData");
		
		file.writeEndToken("BeefAnimalPresentationDetails");
		
	}
	
	@Override
	public void readXML(RMXMLFile file) throws IOException {
		String attributes = file.readAttributes();
		// The calving date is parsed into the existing Date object.
		RMXMLFile.getAttribute(attributes, "m_calvingYearEnd", m_calvingYearEnd);
		
		file.readToNext("m_listData");
		
		int count = file.readThroughListCount();
		for (int idx=0; idx < count; idx++) {
			String listElementData = file.readThrough("ListElement");
			RMXMLBuffer listElementBuffer = new RMXMLBuffer(listElementData);
			String attributeData = listElementBuffer.readAttributes();
			String key = RMXMLBuffer.getStringAttribute(attributeData, "m_listKey");
			String value = RMXMLBuffer.getStringAttribute(attributeData, "m_listValue");
			
			// Elements are appended to any list already present for the key with add, not
			// addSortedElement, so this list is neither sorted nor deduplicated.
			SortedVector list = (SortedVector) m_listData.get(key);
			if (list == null)
				list = new SortedVector();
			list.add(value);
			m_listData.put(key, list);
		}
		
		// Only the shared history is reset; the internal history keeps its records.
		m_changeHistory = new ChangeHistory();
	}

	@Override
	public void readXML(String data) {
		// Not valid for this object
	}
	
	/**
	 * Process the incoming change records and merge them into the local data.
	 * 
	 * @param file -file containing the change data to process
	 * @param incomingDevice -the device the changes came from
	 * @param incomingObjectId -the object the changes belong to
	 */
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		try {			
			// The object is marked dirty before parsing, so a partly applied batch that later
			// fails is still saved.
			m_isDirty = true;
			
			String attributes = file.readAttributes();
			String attributeID;
			
			RMXMLFile.getAttribute(attributes, "m_calvingYearEnd", m_calvingYearEnd);
	
			// process list changes
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
			for (int idx=0; idx < changeCount; idx++) {
				file.readToNext("EntityChangeRecord");
				attributes = file.readAttributes();
				
				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				// read data common to all changes record
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				attributeID = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
				
				// Only record type 1 (list element changes) is applied; other records are skipped
				// up to their end token.
				if (changeRecordType == 1)  {
				
				// update local data
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String listValue = RMXMLFile.getIDAttribute(attributes,"m_uniqueId");
					String listKey = RMXMLFile.getIDAttribute(attributes,"m_entityId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
					
					String value = file.readThrough("Value");
									
					// If this field is m_listData
					if (attributeID.equals("m_listData")) {	
	
						
						ChangeHistoryMergeDecision decision =
							m_internalChangeHistory.getListElementMergeDecision(
								synchIndexStamp,
								listKey,
								attributeID,
								listValue,
								listChangeType);
	
						// Decision codes 0 and 1 apply the incoming change. Other codes drop it,
						// but the record is still consumed.
						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)
							|| (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{
							// List change type 2 is a delete, matching the removal type used in
							// updateListData.
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
	
								boolean found = false;
								SortedVector currentList = (SortedVector) m_listData.get(listKey);
								if ((currentList != null) && (currentList.contains(listValue)))
								{
									currentList.remove(listValue);
									found = true;
								}
	
								if (found) {
									// Code 1 means a local entry was overwritten by the delete, so
									// the device given as impacted is notified.
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{										
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
										objectDesc + " used in the" + incomingObjectId + " Module", 
											incomingDevice, decision.impactedDeviceId);
									}
								}
							}
							else {
								// Not a delete, so process add
								SortedVector currentList = (SortedVector) m_listData.get(listKey);
								// An add for an unknown key creates the list for that key.
								if (currentList == null) {
									currentList = new SortedVector();
									m_listData.put(listKey, currentList);
								}
								if (!currentList.contains(listValue))
									currentList.addSortedElement(listValue);
							}
						}
					}								
				} 
				
				// read to the end of this change record
				file.readThrough("EntityChangeRecord");
			}
			
			// The stream must be read to the closing token so that the next object's data starts
			// at the right place.
			file.readThrough("BeefAnimalPresentationDetails");
			return true;
			
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
			return false;
		}	
	}
	
	/**
	 * Write updates to the passed in file.
	 * 
	 * @param targetDevice -the unique ID of the target device, used to get only updates for that device
	 *
	 * @throws IOException
	 */	
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		try {
			// The count written as m_changeCount must equal the number of records emitted;
			// processChangesXML reads exactly that many.
			int count = m_internalChangeHistory.getChangeCount(synchStamp, targetDevice);
			file.writeStartToken("BeefAnimalPresentationDetails");
			file.writeAttrStart();			
				file.writeAttribute("m_calvingYearEnd", m_calvingYearEnd);	
				file.writeAttribute("m_changeCount", count);
			file.writeAttrEnd();		
			
			Vector changes = m_internalChangeHistory.getChanges(synchStamp, targetDevice);
			
			// write out list changes
			for (int idx=0; idx < count; idx++) {
				EntityChangeRecord changeRecord = (EntityChangeRecord) changes.elementAt(idx);
	
				// only send changes after the last sync time
				if (changeRecord.getSynchIndexStamp() >= synchStamp) {
					file.writeStartToken("EntityChangeRecord");
						changeRecord.writeAttributesXML(file);
						// Placeholder for changed value.						
						file.writeStartToken("Value");
						file.writeEndToken("Value");				
					file.writeEndToken("EntityChangeRecord");
				}					
			}
			
			file.writeEndToken("BeefAnimalPresentationDetails");
			return true;
			
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
			return false;
		}	
	}
	
	@Override
	public ChangeHistory getChangeHistory() {
		return m_changeHistory;
	}
	
	/**
	 * Indicates whether synchronization changes exist for this file.
	 * 
	 * @param synchStamp -local synchronization stamp
	 * @param targetDevice -remote device unique identifier
	 * @return boolean True if synch changes exist
	 */
	@Override
	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
		// This is true only when the internal history has changes for this device since
		// synchStamp.
		if (m_internalChangeHistory.getChangeCount(synchStamp, targetDevice) > 0)
			return true;
		return false;
	}
		
	//-----------------------------------------
	// Private Members
	//-----------------------------------------
	private BeefAnimalPanel m_beefAnimalPanel = null;
	// Table definitions
	private Hashtable m_tableDefinitions = new Hashtable();
	private boolean m_enableCCIA = false;
	private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	private Date m_calvingYearEnd = new Date();
	// lists of data
	private Hashtable m_listData = new Hashtable();
	private ChangeHistory m_changeHistory = new ChangeHistory();
	private ChangeHistory m_internalChangeHistory = new ChangeHistory();
	private boolean m_isDirty = false;
}
