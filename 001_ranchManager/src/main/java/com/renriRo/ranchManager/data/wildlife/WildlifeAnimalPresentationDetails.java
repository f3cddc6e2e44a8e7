/*
 * Holds the wildlife module's shared settings: table definitions, a pedigree label format and
 * named value lists, and exposes the module's tab, icons and panel to the UI. Local list edits go
 * through updateListData, which records each inserted or deleted value in the internal change
 * history. That history later drives writeChangesXML and the merge decisions in processChangesXML
 * when devices synchronize. readObject and writeObject must keep the same field order, and every
 * mutating path sets the dirty flag, which persistence clears.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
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

/**
 * Every list value is handled as a String, since values are cast to String when recorded, written
 * and read back.
 */
public class WildlifeAnimalPresentationDetails implements PresentationDetails
{
	public static final String L_GROUPS = "L_GROUPS";
	public static final String L_TREAT_FOR = "L_TREAT_FOR";
	public static final String L_TREAT_WITH = "L_TREAT_WITH";

	// CONSTRUCTOR
	public WildlifeAnimalPresentationDetails()
	{
    // The field initializer's LabelFormat is replaced here by one holding a single field value at
    // position 0, labelled with the display-id string.
    m_pedigreeLabelFormat = new LabelFormat();
    FieldFormatValue fieldFormat = new FieldFormatValue( m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL") );
    m_pedigreeLabelFormat.appendValue(fieldFormat);
	}

	public boolean hasSynchChanges(long synchIndexStamp, String targetDeviceId)
	{
		// True when the internal history reports at least one change for this stamp and device;
		// changes made only to m_changeHistory are not counted.
		if (m_internalChangeHistory.getChangeCount(synchIndexStamp, targetDeviceId) > 0)	return true;
		return false;
	}

  // REFACTOR: REMOVE ALL THIS FILE FUNCTIONALITY FROM PRESENTATION OBJECTS
  // REMOVE UNIUE ID
  public long getFileLocation()  { return 0; }
  public void setFileLocation(long fileLocation) { }
  public long getUniqueId() { return 0; }
  public void incrementCount() { }
  public void decrementCount() { }
  public int getCount() { return 0; }

  public void convertFromPrevious(PresentationDetails pDetails)
  {
    // Migration keeps the previous format's table definitions but starts with no lists, and marks
    // the object dirty so the converted state gets saved.
    WildlifeAnimalPresentationDetails_v3 oldPresentationDetails = (WildlifeAnimalPresentationDetails_v3) pDetails;
    m_tableDefinitions = oldPresentationDetails.m_tableDefinitions;
    m_listData = new Hashtable();
    m_isDirty = true;
  }
	
	// TABLE DEFINITIONS
	public void updateTableDefinition(TableDefinition tableDefinition)
	{
		// An existing definition with the same table ID is replaced.
		m_tableDefinitions.put(tableDefinition.getTableID(), tableDefinition);
		m_isDirty = true;
	}
	public TableDefinition getTableDefinition(String tableID)
	{
		return (TableDefinition) m_tableDefinitions.get(tableID);
	}
	
	// LIST
	public void updateListData(String listID, SortedVector listData)
	{
    // Diffs the stored list against the new one so only real differences become change records;
    // e.g. old [a, b] and new [b, c] push DELETE a and INSERT c.
    if (listData != null)
    {
      SortedVector oldListData = (SortedVector) m_listData.get(listID);
      int i = 0;
      // if old value is not in new list, it was deleted (change type 2)
      while (oldListData != null && i < oldListData.size())
      {
        if (!listData.contains(oldListData.elementAt(i)))
          m_internalChangeHistory.pushChange(new ListElementChangeRecord(
          listID, "m_listData", (String) oldListData.elementAt(i),
          ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
          oldListData.elementAt(i) + " from " + listID + " List"));
        i++;
      }
      // if new list value is not in old list, it was added (change type 0)
      for (i = 0; i < listData.size(); i++)
      {
        // With no previous list, every new value is recorded as an insert.
        if (oldListData == null || !oldListData.contains(listData.elementAt(i)))
          m_internalChangeHistory.pushChange(new ListElementChangeRecord(
          listID, "m_listData", (String) listData.elementAt(i),
          ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
          listData.elementAt(i) + " from " + listID + " List"));
      }
      // The caller's vector is stored as is, so later changes to it bypass the change history.
      m_listData.put(listID, listData);
    }
		// list is null.  delete all values
    else
    {
      // A null list removes the whole entry after recording a DELETE for each old value.
      SortedVector oldListData = (SortedVector) m_listData.get(listID);
      int i = 0;
      // if old list, delete values
      while (oldListData != null && i < oldListData.size())
      {
        m_internalChangeHistory.pushChange(new ListElementChangeRecord(
        listID, "m_listData", (String) oldListData.elementAt(i),
        ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
        oldListData.elementAt(i) + " from " + listID + " List"));
        i++;
      }
      m_listData.remove(listID);
    }
    // Marked dirty even when the diff finds no changes.
    m_isDirty = true;
	}
	public SortedVector getList(String listID)
	{
		// Returns a new ascending list with duplicates removed, e.g. stored [b, a, b] gives [a,
		// b]; callers can change it without touching the stored data.
		SortedVector internalList = (SortedVector) m_listData.get(listID);
		if (internalList == null) return null;
		SortedVector newList = new SortedVector(SortedVector.ASCENDING);
		for (int i = 0; i < internalList.size(); i++)
		{
			// The contains check drops repeated values before they are inserted in sorted order.
			if (!newList.contains(internalList.elementAt(i))) newList.addSortedElement(internalList.elementAt(i));
		}
		return newList;
	}
  public Hashtable getListDataCopy()
  {
    // Unlike getList, this keeps each list's stored order and duplicates; only the vectors are
    // new, the element objects are shared.
    Hashtable copy = new Hashtable();
    Enumeration keys = m_listData.keys();
    while (keys.hasMoreElements())
    {
      String key = (String) keys.nextElement();
      SortedVector internalList = (SortedVector) m_listData.get(key);
      SortedVector newList = new SortedVector();
      for (int i = 0; i < internalList.size(); i++)
      {
        newList.add(internalList.elementAt(i));
      }
      copy.put(key, newList);
    }
    return copy;
  }

	// PEDIGREE BOX
	public LabelFormat getPedigreeLabelFormat()
	{
		return m_pedigreeLabelFormat;
	}
	public void setPedigreeLabelFormat(LabelFormat pedigreeLabelFormat)
	{
		// The given format is stored directly, not copied.
		m_pedigreeLabelFormat = pedigreeLabelFormat;
		m_isDirty = true;
	}

	// PERSISTENCE
	public void readObject(DataStream is) throws IOException
	{
		// TABLE DEFINITIONS
		int count = is.readInt();
		// Read order here must match writeObject: table definitions, pedigree format, lists,
		// internal history, then the exposed history.
		m_tableDefinitions = new Hashtable();
		TableDefinition tableDefinition;
		for (int i = 0; i < count; i++)
		{
			tableDefinition = new TableDefinition();
			tableDefinition.readObject(is);
			m_tableDefinitions.put(tableDefinition.getTableID(), tableDefinition);
		}
		
		// PEDIGREE BOX
		m_pedigreeLabelFormat.readObject(is);
		
		// LISTS
		count = is.readInt();
		m_listData = new Hashtable();
		for (int i = 0; i < count; i++)
		{
			String listKey = is.readUTF();
			int elementCount = is.readInt();
			SortedVector listData = new SortedVector();
			for (int j = 0; j < elementCount; j++)
			{
				String listValue = is.readUTF();
				// Values are inserted in sorted order, so a list reads back sorted whatever order
				// it was written in.
				listData.addSortedElement(listValue);
			}
			m_listData.put(listKey, listData);
		}
		
    m_internalChangeHistory = new ChangeHistory();
    m_internalChangeHistory.readObject(is);
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(is);

    // Freshly loaded data matches storage, so it starts clean.
    m_isDirty = false;
	}

	public void writeObject(DataStream os) throws IOException
	{
		// TABLE DEFINITIONS
		os.writeInt(m_tableDefinitions.size());
		Enumeration tableDefinitionEnumeration = m_tableDefinitions.elements();
		TableDefinition tableDefinition;
		while (tableDefinitionEnumeration.hasMoreElements())
		{
			tableDefinition = (TableDefinition) tableDefinitionEnumeration.nextElement();
			tableDefinition.writeObject(os);
		}

    // PEDIGREE
    m_pedigreeLabelFormat.writeObject(os);
		
		// LISTS
		Enumeration listDataEnumeration = m_listData.keys();
		// The map size is the list count that readObject reads before the key/value groups.
		os.writeInt(m_listData.size());
		String listKey;
		while (listDataEnumeration.hasMoreElements())
		{
			listKey = (String) listDataEnumeration.nextElement();
			os.writeUTF(listKey);
			// getList is used so each list is written sorted and without duplicates, and the
			// element count matches what is written.
			Vector listData = getList(listKey);
			int count = listData.size();
			os.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				os.writeUTF((String) listData.get(i));
			}
		}
		
    m_internalChangeHistory.writeObject(os);
		m_changeHistory.writeObject(os);

    m_isDirty = false;
	}


  
  
  // XML HANDLING
  
  public void writeXML(RMXMLFile os) throws IOException
  {
    os.writeStartToken("WildlifeAnimalPresentationDetails");

    // LISTS
    os.writeStartToken("m_listData");

    // count unique list elements
    int count = 0;
    // The count attribute comes before the elements, so the unique listID|value pairs are counted
    // in a first pass and written in a second with the same rule.
    Enumeration listEnum = m_listData.keys();

    Set uniqueElements = new HashSet();
    while (listEnum.hasMoreElements())
    {
      String listID = (String) listEnum.nextElement();
      SortedVector currentList = getList(listID);
      for (int i = 0; i < currentList.size(); i++)
      {
        // Key and value are joined with "|" so the same value in two different lists counts as two
        // entries.
        String value = listID + "|" + (String) currentList.elementAt(i);
        if (!uniqueElements.contains(value))
        {
          uniqueElements.add(value);
          count++;
        }
      }
    }
    // enumeration is already exhausted here, so nothing is added
    while (listEnum.hasMoreElements())
    {
      String listID = (String) listEnum.nextElement();
      SortedVector currentList = getList(listID);
      count+= currentList.size();
    }

    os.writeAttribute("m_count", count);

    // write unique elements
    listEnum = m_listData.keys();
    // The set is rebuilt so the second pass applies the same uniqueness rule as the count.
    uniqueElements = new HashSet();
    while (listEnum.hasMoreElements())
    {
      String listID = (String) listEnum.nextElement();
      SortedVector currentList = getList(listID);
      for (int i = 0; i < currentList.size(); i++)
      {
        String value = listID + "|" + (String) currentList.elementAt(i);
        if (!uniqueElements.contains(value))
        {
          uniqueElements.add(value);
          os.writeStartToken("ListElement");
          os.writeAttrStart();
          os.writeAttribute("m_listKey", listID);
          os.writeAttribute("m_listValue", (String) currentList.elementAt(i));
          os.writeAttrEnd();
          os.writeEndToken("ListElement");
        }
      }
    }
    os.writeEndToken("m_listData");
    os.writeEndToken("WildlifeAnimalPresentationDetails");
  }

  public void readXML(RMXMLFile is) throws IOException
  {
    // List Data
    is.readToNext("m_listData");
    // The count read here controls how many ListElement records are consumed, so it must equal
    // what writeXML wrote.
    int count = is.readThroughListCount();
    for (int i = 0; i < count; i++)
    {
      String listElem = is.readThrough("ListElement");
      RMXMLBuffer listElementBuffer = new RMXMLBuffer(listElem);
      String attrs = listElementBuffer.readAttributes();
      String listID = RMXMLBuffer.getStringAttribute(attrs, "m_listKey");
      String value = RMXMLBuffer.getStringAttribute(attrs, "m_listValue");

      // Read values merge into any lists already held; a list missing locally is created.
      SortedVector currentList = (SortedVector) m_listData.get(listID);
      if (currentList == null)
      {
        currentList = new SortedVector();
      }
      // Plain add appends in file order with no sorting or duplicate check; getList and
      // writeObject sort and dedupe later.
      currentList.add(value);
      m_listData.put(listID, currentList);
    }
    // Only the exposed history is reset; the internal history used for sync is left as it was.
    m_changeHistory = new ChangeHistory();
  }

  public void readXML(String fileName)
  {
    return;
  }

  public boolean processChangesXML(RMXMLFile file, String requestingDeviceId, String entityId) throws IOException
  {
    try
    {
      // Set before any record is read, so the object is dirty even if parsing fails partway.
      m_isDirty = true;
      // change count
      String attrs = file.readAttributes();
      // Each of the m_changeCount records is read, even the ones not applied, so the stream stays
      // positioned on record boundaries.
      int changeCount = RMXMLFile.getIntAttribute(attrs, "m_changeCount");
      for (int i = 0; i < changeCount; i++)
      {
        // read to change record
        file.readToNext("EntityChangeRecord");
        attrs = file.readAttributes();
        int recordType = RMXMLFile.getIntAttribute(attrs, "m_recordType");
        long requestingDeviceIndexId = RMXMLFile.getLongAttribute(attrs, "m_synchIndexStamp");
        String attributeId = RMXMLFile.getStringAttribute(attrs, "m_attributeId");

        //////////////////////////////////////////////////////////////////////////////////////
        // Entity Attibute List Change (LIST CHANGE RECORD, record type 1)
        //////////////////////////////////////////////////////////////////////////////////////
        if (recordType == 1)
        {
          int changeType = RMXMLFile.getIntAttribute(attrs, "m_listChangeType");
          String elementId = RMXMLFile.getIDAttribute(attrs, "m_uniqueId");
          String listId = RMXMLFile.getIDAttribute(attrs, "m_entityId");
          String elementDesc = RMXMLFile.getStringAttribute(attrs, "m_objectDesc");

          // The Value element is always consumed, even when the record is skipped, to keep the
          // reader aligned.
          String elementValue = file.readThrough("Value");

          if (attributeId.equals("m_listData"))
          {
            // The internal history decides whether this remote list change is accepted, given the
            // requester's index stamp and local changes to the same value.
            ChangeHistoryMergeDecision mergeDecision = m_internalChangeHistory.getListElementMergeDecision(requestingDeviceIndexId, listId, attributeId, elementValue, changeType);

            // decision 0 = no merge, 1 = merge with overwrite
            if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
            {
              // DELETE CHANGE TYPE
              if (changeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
              {
                boolean overwrite = false;
                SortedVector currentList = (SortedVector) m_listData.get(listId);
                // A delete of a missing list or value is a no-op and causes no warning.
                if (currentList != null && currentList.contains(elementId))
                {
                  currentList.remove(elementId);
                  overwrite = true;
                }
                // user message regarding merge overwrite decision
                if (overwrite && mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                {
                  // Other devices are notified only when a value was actually removed and the
                  // decision asks for a warning.
                  String text = elementDesc + " used in the" + entityId + " Module";
                  RanchManagerDataModel.sendEntityDeleteOverwriteMessage(text, requestingDeviceId, mergeDecision.impactedDeviceId);
                }
              }

              // ADD CHANGE TYPE
              else
              {
                SortedVector currentList = (SortedVector) m_listData.get(listId);
                // An add to a list that does not exist locally creates the list.
                if (currentList == null)
                {
                  // An add to a list that does not yet exist locally creates and registers it.
                  currentList = new SortedVector();
                  m_listData.put(listId, currentList);
                }
                if (!currentList.contains(elementId))
                {
                  currentList.addSortedElement(elementId);
                }
              }
            }
          }
        }
        // Moves past the record's closing token whether or not it was applied.
        file.readThrough("EntityChangeRecord");
      }
      file.readThrough("WildlifeAnimalPresentationDetails");
      return true;
    }
    catch (Throwable e)
    {
      // Any failure is logged and shown to the user, and the method returns false instead of
      // throwing.
      RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
    }
    return false;
  }

  public boolean writeChangesXML(RMXMLFile os, long requestingDeviceIndexId, String requestingDeviceId) throws IOException
  {
    try
    {
      int changeCount = m_internalChangeHistory.getChangeCount(requestingDeviceIndexId, requestingDeviceId);
      os.writeStartToken("WildlifeAnimalPresentationDetails");
      os.writeAttrStart();
      // The count is written before the records, matching processChangesXML, which reads
      // m_changeCount first.
      os.writeAttribute("m_changeCount", changeCount);
      os.writeAttrEnd();
      Vector changes = m_internalChangeHistory.getChanges(requestingDeviceIndexId, requestingDeviceId);

      for (int i = 0; i < changeCount; i++)
      {
        EntityChangeRecord change = (EntityChangeRecord) changes.elementAt(i);
        // Only records stamped at or after the requester's index are written.
        if (change.getSynchIndexStamp() >= requestingDeviceIndexId)
        {
          os.writeStartToken("EntityChangeRecord");
          change.writeAttributesXML(os);
          // An empty Value element is written so the reader's readThrough("Value") always finds
          // one.
          os.writeStartToken("Value");
          os.writeEndToken("Value");
          os.writeEndToken("EntityChangeRecord");
        }
      }
      os.writeEndToken("WildlifeAnimalPresentationDetails");
      return true;
    }
    catch (Throwable e)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
    }    
    return false;
  }

	
	// CHANGE HISTORY
  public ChangeHistory getChangeHistory()
   { return m_changeHistory; }

  
	///////////////////////////////////////////////////////////////
  //
  // GENERAL PUBLIC PRESENTATION METHODS
  //
	///////////////////////////////////////////////////////////////
	public String getTitle()
	{
		return UIConstants.loadString("S_WILDLIFE_ANIMAL_TITLE");
	}
	public CategoryPanel getComponent()
	{
		// The panel is created on first request and reused; the toolbar, sub-nav, option and
		// status bar accessors below expect it to exist.
		if (m_wildlifeAnimalPanel == null) m_wildlifeAnimalPanel = new WildlifeAnimalPanel();
		return m_wildlifeAnimalPanel;
	}
	public boolean isTab()
	{
		return true;
	}
	public Icon getIcon()
	{
    // The icon is scaled to 21×21 display units via UIHelper, so it follows the UI scale factor.
    Image scaledImage = UIConstants.loadImage("I_WILDLIFE_HERD").getImage().
              getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(scaledImage);
	}
  public Icon getHomeIcon()
  {
    // The home screen uses a separate round image scaled to 44×44 display units.
    Image scaledImage = UIConstants.loadImage("I_WILDLIFE_HERD_ROUND").getImage().
              getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
    return new ImageIcon(scaledImage);
  }
	public boolean saveOrCancel(boolean isSave)
	{
		// With no panel yet there are no edits, so save or cancel succeeds trivially.
		if (m_wildlifeAnimalPanel == null) return true;
		return m_wildlifeAnimalPanel.saveOrCancel(isSave);
	}
	public Vector getToolBar()
	{
		return m_wildlifeAnimalPanel.getToolBar();
	}
  public Vector getSubNavActions()
  {
    return m_wildlifeAnimalPanel.getSubNavActions();
  }
  public Vector getOptionActions()
   { return m_wildlifeAnimalPanel.getOptionActions(); }
	public JPanel getStatusBar()
	{
		return m_wildlifeAnimalPanel.getStatusBar();
	}
	public String getHelpID()
	{
		return "wildlife.main";
	}

  public boolean isDirty()
  {
    return m_isDirty;
  }

	///////////////////////////////////////////////////////////////
  //
  // VARIABLE DECLARATION
  //
	///////////////////////////////////////////////////////////////
  
	// CLASS MEMBERS
	private WildlifeAnimalPanel m_wildlifeAnimalPanel = null;
  private Hashtable m_tableDefinitions = new Hashtable(); // key=String, value=TableDefinition
  private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	/**
	 * Protected rather than private, unlike the other fields here, so other code in the package or
	 * in subclasses can reach the lists directly.
	 */
	protected Hashtable m_listData = new Hashtable(); // key=String, value=SortedVector

  private ChangeHistory m_changeHistory = new ChangeHistory();
  /**
   * Records local list edits; sync output, change detection and merge decisions read this history,
   * not m_changeHistory.
   */
  private ChangeHistory m_internalChangeHistory = new ChangeHistory();

  // is dirty flag
  private boolean m_isDirty = false;
}
