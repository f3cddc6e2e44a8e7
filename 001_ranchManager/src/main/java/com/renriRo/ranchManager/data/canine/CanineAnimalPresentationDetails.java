/*
 * Keeps the canine animal module's presentation settings: table definitions keyed by table ID, the
 * pedigree label format, and named string lists such as groups and treatment choices, each a
 * SortedVector under a list key. updateListData compares a new list with the stored one and
 * records each inserted or removed value in the internal change history. writeChangesXML sends
 * those records to another device, and processChangesXML applies incoming ones after a merge
 * decision from that history. readObject and writeObject store everything in one fixed order,
 * while writeXML and readXML carry only the list data. The UI methods create one CanineAnimalPanel
 * lazily and delegate to it.
 */
package com.renriRo.ranchManager.data.canine;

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
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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

public class CanineAnimalPresentationDetails implements PresentationDetails
{ 
	/**
	 * Specific list keys used by the logic.
	 */
	public static final String L_GROUPS = "L_GROUPS";
	public static final String L_TREAT_FOR = "L_TREAT_FOR";
	public static final String L_TREAT_WITH = "L_TREAT_WITH";
	
	/**
	 * Builds the default pedigree label, which holds a single field showing the display ID label;
	 * readObject later reads into this same LabelFormat object rather than replacing it.
	 */
	public CanineAnimalPresentationDetails()
	{
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue displayIDValue = new FieldFormatValue(m_pedigreeLabelFormat,0,UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(displayIDValue);
	}
	
	/**
	 * File location, unique ID and reference count are not tracked here: the getters report 0 and
	 * the setter and counters do nothing.
	 */
	public long getFileLocation()
	{
		return 0;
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
	
	/**
	 * Only the table definitions are carried over from a version 3 object, and they are shared by
	 * reference, not copied; the pedigree label format is rebuilt as the same default the
	 * constructor makes. Any other previous type fails the cast with ClassCastException.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		CanineAnimalPresentationDetails_v3 prev = (CanineAnimalPresentationDetails_v3)previousVersion;
		m_tableDefinitions = prev.m_tableDefinitions;
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue displayIDValue = new FieldFormatValue(m_pedigreeLabelFormat,0,UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(displayIDValue);
	}
	
	public void updateTableDefinition(TableDefinition tableDef)
	{
		// A definition whose table ID is already stored replaces the old one.
		m_tableDefinitions.put(tableDef.getTableID(),tableDef);
		m_isDirty = true;
	}
	
	public TableDefinition getTableDefinition(String tableID)
	{
		return (TableDefinition)m_tableDefinitions.get(tableID);
	}
	
	public void updateListData(String listKey, SortedVector sourceList)
	{
        // Change type 2 records a removed element, 0 an added one.
        if (sourceList != null)
        {
        	// Example: stored [A,B] and source [B,C] push a delete record for A in the first loop
        	// and an insert record for C in the second, while B records nothing. With no stored
        	// list, every source value is recorded as inserted.
        	SortedVector list = (SortedVector) m_listData.get(listKey);
        	
        	for ( int pass=0; ((list != null) && (pass < list.size())); pass++ )
        	{
        	  if ( !sourceList.contains(list.elementAt(pass)) )
        	  {
        	    m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey,"m_listData",(String)list.elementAt(pass),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,list.elementAt(pass) + " from " + listKey + " List"));
        	  }          	    
        	}
        	for ( int pass=0; pass < sourceList.size(); pass++ )
        	{
        	  if ( ( list == null ) || ( !list.contains(sourceList.elementAt(pass)) ) )
        	  {
        	    m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey,"m_listData",(String)sourceList.elementAt(pass),ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,sourceList.elementAt(pass) + " from " + listKey + " List"));
        	  }          	    
        	}        	
            // The caller's list object itself is stored, so later edits the caller makes to it
            // change this data without any change record.
            m_listData.put(listKey, sourceList);
        }
        else
        {
        	// A null source list drops the whole list: each stored value is recorded as deleted
        	// before the key is removed.
        	SortedVector list = (SortedVector) m_listData.get(listKey);
        	for ( int pass=0; ((list != null) && (pass < list.size())); pass++ )
        	{
        	  m_internalChangeHistory.pushChange(new ListElementChangeRecord(listKey,"m_listData",(String)list.elementAt(pass),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,list.elementAt(pass) + " from " + listKey + " List"));
        	}        	
        	m_listData.remove(listKey);
        }
        m_isDirty = true;		
	}

	public SortedVector getList(String listKey)
	{
		// Returns null for an unknown key; otherwise a new sorted list with duplicates dropped, so
		// stored [B,A,B] comes back as [A,B]. Edits to the returned list do not reach m_listData.
		SortedVector src = (SortedVector)m_listData.get(listKey);
        if (src == null)
        {
        	return null;
        }
        SortedVector dest = new SortedVector(0); 
        // Common to have duplicate entries in the
        // list.  
        for (int pass=0; pass < src.size(); pass++)
        {
          if (!dest.contains(src.elementAt(pass)))
          {
            dest.addSortedElement(src.elementAt(pass));
          }
        }
        return dest;
	}
	
	/**
	 * Copies every list into a fresh Hashtable so the caller can edit them without touching the
	 * stored ones; unlike getList, values keep their stored order and duplicates stay.
	 */
	public Hashtable getListDataCopy()
	{
		Hashtable copy = new Hashtable();
		Enumeration it = m_listData.keys();
		while (it.hasMoreElements())
		{
			Object key = it.nextElement();
			SortedVector value = (SortedVector)m_listData.get(key);
			SortedVector newList = new SortedVector();
			for (int pass=0; pass < value.size(); pass++)
			{
				newList.add(value.elementAt(pass));
			}			
			copy.put(key,newList);
		}
		return copy;		
	}
	
	public LabelFormat getPedigreeLabelFormat()
	{
		return m_pedigreeLabelFormat;
	}
	
	public void setPedigreeLabelFormat(LabelFormat format)
	{
		// The format is kept by reference; no change record is pushed, only the dirty flag is set.
		m_pedigreeLabelFormat = format;
		m_isDirty = true;
	}
	
	public void readObject(DataStream file) throws IOException
	{
		// Reads in the order writeObject writes: table definitions, pedigree label format, list
		// data, internal change history, then change history. The collections are rebuilt, so
		// earlier contents are discarded.
		int tableCount = file.readInt();
		m_tableDefinitions = new Hashtable();
		for (int pass=0; pass < tableCount; pass++)
		{
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(),tableDef);
		}
		m_pedigreeLabelFormat.readObject(file);
		// The list data...
		int listDataEntries = file.readInt();
		m_listData = new Hashtable();
		for ( int listPass=0; listPass < listDataEntries; listPass++ )
		{
		  String listKey = file.readUTF();
		  int listEntries = file.readInt();
		  SortedVector listData = new SortedVector();
		  for ( int pass=0; pass < listEntries; pass++ )
		  {
			 String listValue = file.readUTF();
             // Values are placed in sorted order as they are read, whatever order the file holds.
             listData.addSortedElement(listValue);
		  }
		  m_listData.put(listKey,listData);
		}
	    m_internalChangeHistory = new ChangeHistory();
	    m_internalChangeHistory.readObject(file);
	    m_changeHistory = new ChangeHistory();
	    m_changeHistory.readObject(file);
	    
	    m_isDirty = false;
	}
	
    public void writeObject(DataStream file) throws IOException
	{
    	file.writeInt(m_tableDefinitions.size());
    	Enumeration tableDefs = m_tableDefinitions.elements();
    	while (tableDefs.hasMoreElements())
    	{
    		TableDefinition tableDef = (TableDefinition)tableDefs.nextElement();
    		tableDef.writeObject(file);
    	}
    	m_pedigreeLabelFormat.writeObject(file);
    	Enumeration listKeys = m_listData.keys();
    	file.writeInt(m_listData.size());
    	while ( listKeys.hasMoreElements() )
    	{
    	  String listKey = (String) listKeys.nextElement();
    	  file.writeUTF(listKey);
    	  // Lists are written through getList, so duplicates are dropped on save and each list is
    	  // written sorted; the size written is that of the deduplicated list, which keeps
    	  // readObject's entry count in step with the values that follow.
    	  Vector listData = getList(listKey);
    	  
    	  int size = listData.size();
    	  file.writeInt(size);
    	  for ( int count=0; count < size; count++ )
    	  {
    		 file.writeUTF((String)listData.get(count));
    	  }
    	}
// Internal Change History...
      this.m_internalChangeHistory.writeObject(file);
// Change History...
	  m_changeHistory.writeObject(file);
	  m_isDirty = false;
	}
	
    /**
     * Writes only the list data, as one ListElement per distinct key and value pair; table
     * definitions, the label format and the change histories are not part of this XML.
     */
    public void writeXML(RMXMLFile rmxmlFile) throws IOException
    {
  	   rmxmlFile.writeStartToken("CanineAnimalPresentationDetails");
// List Data Array
       rmxmlFile.writeStartToken("m_listData");
       
       Enumeration listKeys = m_listData.keys();
       // The first pass only counts distinct key|value pairs so m_count can precede the elements
       // and tell readXML how many ListElement entries to read; for example, lists G:[x,y] and
       // T:[x] give a count of 3.
       int count = 0;
       Set processedList = new HashSet();
       while ( listKeys.hasMoreElements() )
       {
    	  String key = (String) listKeys.nextElement();
    	  SortedVector list = getList(key);
    	  for ( int pass=0; pass < list.size(); pass++ )
    	  {
    		String value = key + "|" + (String)list.elementAt(pass);
    		if ( !processedList.contains(value) )
    		{
    		  processedList.add(value);
              count++;
    		}
    	  }
       }
       
       while ( listKeys.hasMoreElements() )
       {
    	  String key = (String) listKeys.nextElement();
    	  SortedVector list = getList(key);
    	  count += list.size();
       }

       rmxmlFile.writeAttribute("m_count",count);
       // A fresh key enumeration and a cleared seen set let this second pass write exactly the
       // pairs the count covered.
       listKeys = m_listData.keys();
       processedList.clear();
       while ( listKeys.hasMoreElements() )
       {
    	  String key = (String) listKeys.nextElement();
    	  SortedVector list = getList(key);
    	  for ( int pass=0; pass < list.size(); pass++ )
    	  {
    		String value = key + "|" + (String)list.elementAt(pass);
    		if ( !processedList.contains(value) )
    		{
    		  processedList.add(value);
    		  rmxmlFile.writeStartToken("ListElement");
    		  rmxmlFile.writeAttrStart();
    	      rmxmlFile.writeAttribute("m_listKey",key);
    	      rmxmlFile.writeAttribute("m_listValue",(String)list.elementAt(pass));
              rmxmlFile.writeAttrEnd();
              rmxmlFile.writeEndToken("ListElement");
    		}
    	  }
       }
       rmxmlFile.writeEndToken("m_listData");
       rmxmlFile.writeEndToken("CanineAnimalPresentationDetails");
   	}

    /**
     * Merges incoming elements into the existing m_listData instead of replacing it: each value is
     * appended to the list for its key, and a new key gets a new list. add is used rather than
     * addSortedElement, so values stay in file order and duplicates are not filtered. The change
     * history is then reset to empty.
     */
    public void readXML(RMXMLFile rmxmlFile) throws IOException
	{
// List Data Array
		rmxmlFile.readToNext("m_listData");
		int listElements = rmxmlFile.readThroughListCount();
		for ( int count=0; count < listElements; count++ )
		{
            String listElementString = rmxmlFile.readThrough("ListElement");
            RMXMLBuffer rmxmlElement = new RMXMLBuffer(listElementString);
            String attributeArray = rmxmlElement.readAttributes();
            String key = RMXMLBuffer.getStringAttribute(attributeArray,"m_listKey");
            String value = RMXMLBuffer.getStringAttribute(attributeArray,"m_listValue");
            SortedVector listData = (SortedVector)m_listData.get(key);
            if ( listData == null )
            {
              listData = new SortedVector();
            }
            listData.add(value);
            m_listData.put(key,listData);
		}
		m_changeHistory = new ChangeHistory();
	}
    
    public void readXML(String xmlData)
    {
    }

    /**
     * Expects the stream positioned at this object's attributes, as writeChangesXML wrote them. It
     * reads m_changeCount records; only list element records of type 1 on m_listData are applied,
     * and each only when the internal change history's merge decision accepts it. Any failure is
     * logged and shown to the user, and false is returned.
     */
    public boolean processChangesXML(RMXMLFile rmxmlFile,String targetDevice,String objectName) throws IOException
    {
    	try
    	{
    		// The object is marked dirty before any record is read, even when no record ends up
    		// applied.
    		m_isDirty = true;
    		/////////////////////////////////////////////////////////////////////
    		// Process all of the ListData values... attributes.
    		/////////////////////////////////////////////////////////////////////
    		int recordType,changeType;
    		long synchIndexStamp;
    		String attributeId, uniqueId, entityId, objectDesc, xmlData;
    		String rmxmlAttributes = rmxmlFile.readAttributes();
    		int changeCount = RMXMLFile.getIntAttribute(rmxmlAttributes,"m_changeCount");
    		for ( int pass=0; pass < changeCount; pass++ )
    		{
    			rmxmlFile.readToNext("EntityChangeRecord");
    			rmxmlAttributes = rmxmlFile.readAttributes();
    			recordType = RMXMLFile.getIntAttribute(rmxmlAttributes,"m_recordType");
    			synchIndexStamp = RMXMLFile.getLongAttribute(rmxmlAttributes,"m_synchIndexStamp");
    			attributeId = RMXMLFile.getStringAttribute(rmxmlAttributes,"m_attributeId");
    			// List element record
                if (recordType == 1)
                {
    		      changeType = RMXMLFile.getIntAttribute(rmxmlAttributes,"m_listChangeType");
    		      uniqueId = RMXMLFile.getIDAttribute(rmxmlAttributes,"m_uniqueId");
    		      entityId = RMXMLFile.getIDAttribute(rmxmlAttributes,"m_entityId");
                  objectDesc = RMXMLFile.getStringAttribute(rmxmlAttributes,"m_objectDesc");
                  // Handle the core data which is nothing other than the detection of
                  // whether an attribute exists or is not processed.
                  xmlData = rmxmlFile.readThrough("Value");
                  
                  if ( attributeId.equals("m_listData") ) // LIST ELEMENT
                  {
              	    // The entity ID carries the list key and the unique ID carries the list value.
              	    ChangeHistoryMergeDecision decision = m_internalChangeHistory.getListElementMergeDecision(synchIndexStamp,entityId,attributeId,xmlData,changeType);
              	    if ( ( decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ) || 
              	    		( decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT ) )
              	    {
              	      // Delete the object... It may not exist so be careful
              	      if ( changeType == 2 )
              	      {
                	    // A delete does nothing when the list or value is absent; the overwrite
                	    // warning goes to the impacted device only when a value was actually
                	    // removed.
                	    boolean updatedList = false;
              		    SortedVector listData = (SortedVector)m_listData.get(entityId);
              		    if ( ( listData != null) && listData.contains(uniqueId) )
              		    {
              		      listData.remove(uniqueId);
              		      updatedList = true;
              		    }
              		    if ( updatedList && ( decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT ) )
                        {
                      	  RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " used in the" + objectName + " Module",
                                		                                             targetDevice,decision.impactedDeviceId);
                        }
              		  }
              		  else
              		  {
                        SortedVector listData = (SortedVector)m_listData.get(entityId);
              		    // An add for a key with no list yet creates the list for that key.
              		    if ( listData == null )
              		    {
              		      listData = new SortedVector();
              		      m_listData.put(entityId, listData);
              		    }
              		    // Inserts keep the list sorted and skip values already present, so a
              		    // repeated insert record leaves one copy.
              		    if ( !listData.contains(uniqueId) )
              		    {
              		      listData.addSortedElement(uniqueId);
              		    }
              		  }
              	    }            	  
                  }
    		    }
    		    // Reads to the end of the current record so that records of other types, or ones
    		    // the merge rejected, do not leave the stream in the middle of a record.
    		    rmxmlFile.readThrough("EntityChangeRecord");

    		}
    		// Consumes the closing token so the caller's stream ends up after this object.
    		rmxmlFile.readThrough("CanineAnimalPresentationDetails");
        }
    	catch (Throwable th)
    	{
    	   RanchManagerErrorDialog.displayError(LogService.error(this,th,th.getMessage()));
    	   return false;
    	}
    	return true;
    }

    /**
     * True when the internal change history has at least one change for the device from beginStamp
     * on; the other change history is not consulted.
     */
    public boolean hasSynchChanges(long beginStamp,String targetDevice)
    {
    	if ( m_internalChangeHistory.getChangeCount(beginStamp,targetDevice) > 0 )
    		return true;

    	return false;
    }

    public boolean writeChangesXML(RMXMLFile rmxmlFile,long beginStamp,String targetDevice) throws IOException
    {
    	try
    	{
    		// Write the changes from the change history...
    		int changeCount = this.m_internalChangeHistory.getChangeCount(beginStamp,targetDevice);
    		// The header carries the change count first so processChangesXML knows how many
    		// EntityChangeRecord elements to read.
    		rmxmlFile.writeStartToken("CanineAnimalPresentationDetails");
    		rmxmlFile.writeAttrStart();
    		rmxmlFile.writeAttribute("m_changeCount",changeCount);
    		rmxmlFile.writeAttrEnd();
    		
    		Vector changes = m_internalChangeHistory.getChanges(beginStamp,targetDevice);
    		// Each record is written with its attributes and an empty Value element, which
    		// processChangesXML reads through before it acts on the record.
    		for ( int pass=0; pass < changeCount; pass++ )
    		{
    			EntityChangeRecord changeRecord = (EntityChangeRecord) changes.elementAt(pass);
    			if ( changeRecord.getSynchIndexStamp() >= beginStamp )
    			{
    				rmxmlFile.writeStartToken("EntityChangeRecord");
    				changeRecord.writeAttributesXML(rmxmlFile);
    				rmxmlFile.writeStartToken("Value");
    				rmxmlFile.writeEndToken("Value");
    				rmxmlFile.writeEndToken("EntityChangeRecord");
    			}
    		}
    		rmxmlFile.writeEndToken("CanineAnimalPresentationDetails");    				    		    		        
    	}
    	catch (Throwable th)
    	{
    		RanchManagerErrorDialog.displayError(LogService.error(this,th,th.getMessage()));
    		return false;
    	}
		return true;
    }
    
    public ChangeHistory getChangeHistory()
    {
    	return m_changeHistory;
    }

    /**
     * Created on the first getComponent call and reused afterwards.
     */
    private CanineAnimalPanel m_canineAnimalPanel = null;
	private Hashtable m_tableDefinitions = new Hashtable();
	private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
    /**
     * Maps each list key to a SortedVector of String values; a list may hold duplicates, which
     * getList filters out.
     */
    protected Hashtable m_listData = new Hashtable();
    /**
     * Read and written in binary form and returned by getChangeHistory; readXML replaces it with
     * an empty history.
     */
    private ChangeHistory m_changeHistory = new ChangeHistory();
    /**
     * Holds the list element insert and delete records from updateListData and gives the merge
     * decisions for incoming changes.
     */
    private ChangeHistory m_internalChangeHistory = new ChangeHistory();
   	/**
   	 * Set by updates and by processChangesXML, and cleared after readObject or writeObject.
   	 */
   	private boolean m_isDirty = false;


	/**
	 * Methods required by the PresentationDetails class interface.
	 */
	public String getTitle()
    { return UIConstants.loadString("S_CANINE_ANIMAL_TITLE");};
    public boolean isTab()
    { return true;};
    public Icon getIcon()
    { 
    	// The icon is scaled to 21 by 21 units through UIHelper's scaling, with smooth resampling.
    	Image img = UIConstants.loadImage("I_CANINE_HERD").getImage().getScaledInstance(UIHelper.getScaledWidth(21),
    		    UIHelper.getScaledHeight(21),
    		    Image.SCALE_SMOOTH); 
    	return new ImageIcon(img);
    };
    
    public Icon getHomeIcon()
    { 
    	// Same scaling as getIcon but at 44 by 44 units.
    	Image img = UIConstants.loadImage("I_CANINE_HERD_ROUND").getImage().getScaledInstance(
    			UIHelper.getScaledWidth(44),UIHelper.getScaledHeight(44),Image.SCALE_SMOOTH);
    	return new ImageIcon(img);
    }
    
    public CategoryPanel getComponent()
    { 
    	if ( m_canineAnimalPanel == null )
    	{
    		m_canineAnimalPanel = new CanineAnimalPanel();
    	}
    	return m_canineAnimalPanel;
    };

    public boolean saveOrCancel(boolean forceSave)
    { 
    	// With no panel created yet there is nothing unsaved, so the request succeeds.
    	if ( m_canineAnimalPanel == null )
    	{
    		return true;
    	}
    	return m_canineAnimalPanel.saveOrCancel(forceSave);
    };
    
    /**
     * This getter and the three after it assume getComponent has already created the panel; before
     * that, m_canineAnimalPanel is null.
     */
    public Vector getToolBar()
    { 
    	return m_canineAnimalPanel.getToolBar(); 
    };

    public Vector getSubNavActions()
    { 
    	return m_canineAnimalPanel.getSubNavActions(); 
    };

    public Vector getOptionActions()
    { 
    	return m_canineAnimalPanel.getOptionActions(); 
    };

	public JPanel getStatusBar()
	{ return m_canineAnimalPanel.getStatusBar(); };
    
	public String getHelpID()
	{
	    return "canine.main";	
	};

    public boolean isDirty()
    {
    	return m_isDirty;
    }

}
