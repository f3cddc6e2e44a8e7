/*
 * Holds the goat herd's presentation settings: table definitions keyed by table ID, a pedigree
 * label format, a dairy-letter-years flag and named string lists. It also hands those settings to
 * a GoatAnimalPanel that is created on first use. updateListData compares a new list with the
 * stored one and pushes each added or removed value onto the internal change history.
 * writeChangesXML later emits that history for a sync stamp and device. processChangesXML applies
 * incoming list changes only after that same history returns a merge decision. Setters, list
 * updates and incoming changes mark the object dirty, and binary reads and writes clear the flag.
 */
package com.renriRo.ranchManager.data.goat;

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
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

public class GoatAnimalPresentationDetails implements PresentationDetails 
{     
	/**
	 * Seeds the pedigree label format with a single value that carries the localized display-ID
	 * label text.
	 */
	public GoatAnimalPresentationDetails()             
	{          
		m_pedigreeLabelFormat = new LabelFormat();          
		FieldFormatValue displayValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));         
		m_pedigreeLabelFormat.appendValue(displayValue);
	}

	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		// Only the internal history is consulted here, not m_changeHistory, so this is true when
		// it holds at least one change for this stamp and device.
		long changeCount = m_internalChangeHistory.getChangeCount(synchStamp, targetDevice);
		if (changeCount > 0)
		{
			return true;
		}
		return false;
	}

	public long getFileLocation()
	{
		return 0;
	}

	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// The cast throws ClassCastException for anything but a GoatAnimalPresentationDetails_v4,
		// and only settings carry over while lists and both histories start empty.
		GoatAnimalPresentationDetails_v4 v4Obj = (GoatAnimalPresentationDetails_v4)previousVersion;
		m_tableDefinitions = v4Obj.getTableDefinitions();
		m_pedigreeLabelFormat = v4Obj.getPedigreeLabelFormat();
		m_useDairyLetterYears = v4Obj.m_useDairyLetterYears;
		m_listData = new Hashtable();
		m_changeHistory = new ChangeHistory();
		m_internalChangeHistory =  new ChangeHistory();
	}

	public void updateTableDefinition(TableDefinition tableDef) 
	{
		// An existing definition with the same table ID is replaced, not merged.
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}

	public TableDefinition getTableDefinition(String tableDefID) 
	{
		return (TableDefinition) m_tableDefinitions.get(tableDefID);
	}

	/**
	 * Diffs the new list against the stored one before replacing it, e.g. old {A, B} and new {B,
	 * C} push a delete for A and an insert for C, while B records nothing.
	 */
	public void updateListData(String listKey, SortedVector data)
	{
		if (data != null)
		{
			SortedVector oldList = (SortedVector)m_listData.get(listKey);
			for (int idx = 0; (oldList != null) && (idx < oldList.size()); idx++)
			{
				if (!data.contains(oldList.elementAt(idx)))
				{
					m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey, "m_listData", (String)oldList.elementAt(idx), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, oldList.elementAt(idx) + " from " + listKey + " List"));
				}
			}
			for (int idx = 0; idx < data.size(); idx++)
			{                 
				if ((oldList == null) || (!oldList.contains(data.elementAt(idx))))
				{
					m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey, "m_listData", (String)data.elementAt(idx), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, data.elementAt(idx) + " from " + listKey + " List"));
				}
			}
			// The caller's vector itself is stored, so it stays shared with the caller after this
			// call.
			m_listData.put(listKey, data);     
		}
		else
		{
			// A null list removes the key and records a delete for every value it held, while a
			// missing key records nothing.
			SortedVector list = (SortedVector)m_listData.get(listKey);
			for (int idx = 0; (list != null) && (idx < list.size()); idx++)
			{
				m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey, "m_listData", (String)list.elementAt(idx), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, list.elementAt(idx) + " from " + listKey + " List"));
			}
			m_listData.remove(listKey);
		}
		m_isDirty = true;
	}

	public SortedVector getList(String listKey)
	{
		// Returns null when the key has no list, otherwise a fresh vector in which repeated values
		// appear once, e.g. stored A, B, A yields a two-element copy holding A and B.
		SortedVector sourceList = (SortedVector)m_listData.get(listKey);
		if (sourceList == null)
		{
			return null;
		}
		SortedVector result = new SortedVector(0);
		for (int idx = 0; idx < sourceList.size(); idx++)
		{
			if (!result.contains(sourceList.elementAt(idx)))
			{
				result.addSortedElement(sourceList.elementAt(idx));
			}
		}
		return result;
	}

	public Hashtable getListDataCopy()
	{ 
		// Each list is copied into a new vector with duplicates kept, unlike getList, but the
		// elements themselves are the same objects.
		Hashtable result = new Hashtable();       
		Enumeration keys = m_listData.keys();       
		while (keys.hasMoreElements())
		{          
			String key = (String)keys.nextElement();          
			SortedVector list = (SortedVector)m_listData.get(key);          
			SortedVector resultVector = new SortedVector();          
			for (int idx = 0; idx < list.size(); idx++)
			{
				resultVector.add(list.elementAt(idx));
			}          
			result.put(key, resultVector);       
		}       
		return result;    
	} 

	public LabelFormat getPedigreeLabelFormat() 
	{
		return m_pedigreeLabelFormat;
	}

	public void setPedigreeLabelFormat(LabelFormat value) 
	{
		m_pedigreeLabelFormat = value;
		m_isDirty = true;
	}

	public boolean useDairyLetterYears() 
	{
		return m_useDairyLetterYears;
	}

	public void setUseDairyLetterYears(boolean value) 
	{
		m_useDairyLetterYears = value;
		m_isDirty = true;
	}

	public void setFileLocation(long value)
	{

	}

	public long getUniqueId()
	{
		return 0;
	}

	public void incrementCount()
	{

	}

	public void decrementCount()
	{

	}

	public int getCount()
	{
		return 0;
	}

	//data stream marshalling
	public void readObject(DataStream file) throws IOException 
	{
		// Fields must be read in exactly the order writeObject writes them: table definitions,
		// label format, flag, lists, internal history, then change history.
		int length = file.readInt();
		m_tableDefinitions = new Hashtable();
		for (int idx=0; idx<length; idx++)
		{
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		// Reads into the existing LabelFormat instance rather than creating a new one.
		m_pedigreeLabelFormat.readObject(file);
		m_useDairyLetterYears = file.readBoolean();

		length = file.readInt();
		m_listData = new Hashtable();
		for (int idx = 0; idx < length; idx++)
		{
			// list key
			String listKey = file.readUTF();

			//list contents
			int listLength = file.readInt();
			SortedVector listData = new SortedVector();
			for (int idx1 = 0; idx1 < listLength; idx1++)
			{
				String listValue = file.readUTF();
				listData.addSortedElement(listValue);
			}
			m_listData.put(listKey, listData);
		}

		m_internalChangeHistory = new ChangeHistory();
		m_internalChangeHistory.readObject(file);
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		// Freshly loaded state matches the stream, so it is not dirty.
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException 
	{
		// Table definitions go out in Hashtable enumeration order, which does not matter because
		// readObject keys each one by its own table ID again.
		file.writeInt(m_tableDefinitions.size());
		Enumeration values = m_tableDefinitions.elements();
		while (values.hasMoreElements())
		{
			TableDefinition tableDef = (TableDefinition)values.nextElement();
			tableDef.writeObject(file);
		}
		m_pedigreeLabelFormat.writeObject(file);
		file.writeBoolean(m_useDairyLetterYears);
		Enumeration keys = m_listData.keys();
		file.writeInt(m_listData.size());
		while (keys.hasMoreElements())
		{
			String listKey = (String)keys.nextElement();

			//list key
			file.writeUTF(listKey);

			//list contents
			Vector listData = getList(listKey);
			// The list is taken through getList, so duplicates are dropped before the length is
			// written and the count always matches the values that follow.
			int listLength = listData.size();
			file.writeInt(listLength);
			for (int idx = 0; idx < listLength; idx++)
			{
				file.writeUTF((String)listData.get(idx));
			}
		}

		m_internalChangeHistory.writeObject(file);
		m_changeHistory.writeObject(file);
		// A completed write clears the dirty flag, so isDirty reports false until the next edit.
		m_isDirty = false;
	}

	//XML abstract methods
	public void writeXML(RMXMLFile file) throws IOException
	{
		// Only the lists go into this XML form, and table definitions, label format and flag are
		// left out.
		file.writeStartToken("GoatAnimalPresentationDetails");

		file.writeStartToken("m_listData");
		// The first pass counts distinct key|value pairs, because m_count has to be written before
		// any ListElement.
		int count = 0;
		Enumeration listKeys = m_listData.keys();
		Set<String> values = new HashSet<String>();
		while (listKeys.hasMoreElements())
		{
			String key = (String)listKeys.nextElement();
			SortedVector list = getList(key);
			for (int idx = 0; idx < list.size(); idx++)
			{
				String value = key+"|"+(String)list.elementAt(idx);
				if (!values.contains(value))
				{
					values.add(value);
					count++;
				}
			}
		}
		while (listKeys.hasMoreElements())
		{
			count += getList((String)listKeys.nextElement()).size();
		}
		file.writeAttribute("m_count", count);
		// The second pass walks the keys again with the same de-duplication, so exactly m_count
		// elements are written.
		listKeys = m_listData.keys();
		values = new HashSet<String>();
		while (listKeys.hasMoreElements())
		{
			String key = (String)listKeys.nextElement();
			SortedVector list = getList(key);
			for (int idx = 0; idx < list.size(); idx++)
			{
				String value = key+"|"+(String)list.elementAt(idx);
				if (!values.contains(value))
				{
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

		file.writeEndToken("GoatAnimalPresentationDetails");
	}

	public void readXML(RMXMLFile file) throws IOException
	{
		// Elements are appended to whatever m_listData already holds, and plain add is used rather
		// than addSortedElement, so order and duplicates stay as read until getList normalizes
		// them.
		file.readToNext("m_listData");
		int count = file.readThroughListCount();
		for (int idx = 0; idx < count; idx++)
		{
			String listElementData = file.readThrough("ListElement");
			RMXMLBuffer listElementBuffer = new RMXMLBuffer(listElementData);
			String attributeData = listElementBuffer.readAttributes();
			String key = RMXMLBuffer.getStringAttribute(attributeData, "m_listKey");
			String value = RMXMLBuffer.getStringAttribute(attributeData, "m_listValue");
			SortedVector list = (SortedVector)m_listData.get(key);
			if (list == null)
			{
				list = new SortedVector();
			}
			list.add(value);
			m_listData.put(key, list);
		}

		// Only m_changeHistory is reset, and the internal history keeps its records.
		m_changeHistory = new ChangeHistory();
	}

	public void readXML(String data)
	{

	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		try
		{
			// The object is marked dirty before any parsing, even if no change ends up being
			// applied.
			m_isDirty = true;
			String attributes = file.readAttributes();
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
			for (int idx = 0; idx < changeCount; idx++)
			{
				file.readToNext("EntityChangeRecord");
				attributes = file.readAttributes();
				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
				// Only record type 1 on the m_listData attribute is applied, with m_entityId as
				// the list key and m_uniqueId as the value. The Value element is read and
				// discarded.
				if (changeRecordType == 1)
				{
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String listValue = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String listKey = RMXMLFile.getIDAttribute(attributes, "m_entityId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
					String value = file.readThrough("Value");
					if (attributeId.equals("m_listData"))
					{
						// The internal history decides whether an incoming change wins, and
						// anything other than accept or warn-and-accept is skipped.
						ChangeHistoryMergeDecision decision = m_internalChangeHistory.getListElementMergeDecision(synchIndexStamp, listKey, attributeId, listValue, listChangeType);
						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{  
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								boolean found = false;
								SortedVector currentList = (SortedVector)m_listData.get(listKey);
								if ((currentList != null) && (currentList.contains(listValue)))
								{
									currentList.remove(listValue);
									found = true;
								}
								// The overwrite message goes out only when a value was actually
								// removed under a warn-and-accept decision, naming the device the
								// history reports as impacted.
								if ((found) && (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
								{
									RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc+" used in the"+incomingObjectId+" Module", incomingDevice, decision.impactedDeviceId);  
								}
							}
							else
							{
								SortedVector currentList = (SortedVector)m_listData.get(listKey);
								// An add for a key with no list yet creates the list for that key.
								if (currentList == null)
								{
									currentList = new SortedVector();
									m_listData.put(listKey, currentList);
								}
								// Adds that are already present are ignored, so a list never gains
								// a duplicate from this path.
								if (!currentList.contains(listValue))
								{
									currentList.addSortedElement(listValue);
								}
							}
						}
					}
				}
				// Skipping to the record's closing tag keeps the stream aligned even when a record
				// was ignored.
				file.readThrough("EntityChangeRecord");
			}
			// Applied changes are recorded in neither history.
			file.readThrough("GoatAnimalPresentationDetails");
		}
		catch (Throwable exc)
		{
			// Any Throwable is shown in the error dialog and reported as false, and changes
			// applied before the failure stay in place.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			return false;
		}
		return true;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		try
		{
			// The loop below indexes the vector from getChanges up to this count, so it relies on
			// that vector holding at least count records.
			int count = m_internalChangeHistory.getChangeCount(synchStamp, targetDevice);
			file.writeStartToken("GoatAnimalPresentationDetails");
			file.writeAttrStart();
			file.writeAttribute("m_changeCount", count);
			file.writeAttrEnd();
			Vector<EntityChangeRecord> changes = m_internalChangeHistory.getChanges(synchStamp, targetDevice);
			for (int idx = 0; idx < count; idx++)
			{
				EntityChangeRecord changeRecord = changes.elementAt(idx);
				if (changeRecord.getSynchIndexStamp() >= synchStamp)
				{
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);
					// Each record gets an empty Value element, which processChangesXML reads and
					// ignores.
					file.writeStartToken("Value");
					file.writeEndToken("Value");
					file.writeEndToken("EntityChangeRecord");
				}
			}

			file.writeEndToken("GoatAnimalPresentationDetails");

		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			return false;
		}
		return true;
	}

	public ChangeHistory getChangeHistory()
	{
		// Returns m_changeHistory, not the internal history used for syncing.
		return m_changeHistory;
	}

	//UI methods
	public String getTitle() 
	{
		return UIConstants.loadString("S_GOAT_ANIMAL_TITLE");
	}

	public CategoryPanel getComponent() 
	{
		// The panel is built once on first call and reused afterwards.
		if (m_goatAnimalPanel == null)
		{
			m_goatAnimalPanel = new GoatAnimalPanel();
		}
		return m_goatAnimalPanel;
	}

	public boolean isTab()
	{
		return true;
	}

	public Icon getIcon()
	{
		// The image is loaded and scaled on every call, to 21 units through UIHelper here and to
		// 44 for the home icon.
		Image image = UIConstants.loadImage("I_GOAT_HERD").getImage().getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	public Icon getHomeIcon()
	{
		Image image = UIConstants.loadImage("I_GOAT_HERD_ROUND").getImage().getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	public boolean saveOrCancel(boolean forceSave)
	{
		// If the panel was never built, there is nothing to save or cancel.
		if (m_goatAnimalPanel == null)
		{
			return true;
		}
		return m_goatAnimalPanel.saveOrCancel(forceSave);
	}  

	public Vector getToolBar()
	{
		// This and the following delegates need getComponent to have been called first, otherwise
		// they throw NullPointerException.
		return m_goatAnimalPanel.getToolBar();       
	}

	public Vector getSubNavActions()
	{
		return m_goatAnimalPanel.getSubNavActions();
	}

	public Vector getOptionActions()
	{
		return m_goatAnimalPanel.getOptionActions();
	}

	public JPanel getStatusBar()
	{ 
		return m_goatAnimalPanel.getStatusBar();
	}

	public String getHelpID()
	{
		return "goat.main";
	}

	public boolean isDirty()
	{
		return m_isDirty;
	}

	private GoatAnimalPanel m_goatAnimalPanel = null;

	private Hashtable m_tableDefinitions = new Hashtable();
	private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	private boolean m_useDairyLetterYears = false;
	protected Hashtable m_listData = new Hashtable();   
	private ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * Receives every list insert and delete from updateListData and is the history used for sync,
	 * while m_changeHistory never gets records pushed from this class.
	 */
	private ChangeHistory m_internalChangeHistory = new ChangeHistory();
	private boolean m_isDirty = false;

	public static final String L_GROUPS = "L_GROUPS";
	public static final String L_TREAT_WITH = "L_TREAT_WITH";
	public static final String L_TREAT_FOR = "L_TREAT_FOR";
}
