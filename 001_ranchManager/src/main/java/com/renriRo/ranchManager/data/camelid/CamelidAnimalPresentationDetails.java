/*
 * Keeps the settings of the camelid animal module: table definitions keyed by table ID, a pedigree
 * label format, and named lists of strings held as SortedVectors. updateListData records each list
 * insertion and deletion in an internal change history. writeChangesXML sends those records to
 * another device, and processChangesXML applies the records received from one, after a merge
 * decision from the same history. Binary persistence writes tables, label, lists and both
 * histories in a fixed order that readObject must mirror, while the XML export and import cover
 * only the lists. The UI accessors hand out a panel that getComponent creates on first use.
 */
package com.renriRo.ranchManager.data.camelid;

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
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 *	<p>Presents details of the application for Ranch Manager.</p>
 */

public class CamelidAnimalPresentationDetails implements PresentationDetails
{
	public CamelidAnimalPresentationDetails()
	{
		// The default pedigree label holds a single display-ID field at position 0;
		// convertFromPrevious builds the same default.
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue displayValue = new FieldFormatValue( m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue( displayValue );
	}

  /**
   * Return whether there are changes that
   * have not been synchronized with another device.
   */
  public boolean hasSynchChanges( long synchIndexStamp, String deviceId )
  {
    // Counts the internal change records newer than the stamp for that device; any count above
    // zero means something is left to send.
    if (m_internalChangeHistory.getChangeCount(synchIndexStamp,deviceId) > 0) return true;
    else return false;
  }

	/**
	 * This object reports a fixed location of 0, an id of 0 and a count of 0, and the matching
	 * setters and counters below do nothing, so none of these values is ever stored.
	 */
	public long getFileLocation() 				  
	{ 
		return 0; 
	} 

	public void convertFromPrevious( PresentationDetails previousVersion )
	{
    // Only a v3 object can be converted; any other type fails this cast with a ClassCastException.
    // Table definitions are carried over, while the label, the lists and both histories start
    // fresh.
    CamelidAnimalPresentationDetails_v3 v3 = (CamelidAnimalPresentationDetails_v3) previousVersion;
    m_tableDefinitions = v3.m_tableDefinitions;

	  // Convert a label.
    m_pedigreeLabelFormat = new LabelFormat();
    FieldFormatValue displayValue = new FieldFormatValue( m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
    m_pedigreeLabelFormat.appendValue( displayValue );

    // Convert the list data (plus change history.
    m_listData = new Hashtable();
    m_changeHistory = new ChangeHistory();
    m_internalChangeHistory = new ChangeHistory();
	}

	public void setFileLocation(long value) 	 
	{ 
		return ; 
	} 

	public long getUniqueId() 					  
	{ 
		return 0; 
	} 

	public void incrementCount() 				  
	{
		return ; 
	} 

	public void decrementCount() 				  
	{ 
		return ; 
	} 

	public int getCount()						  
	{ 
		return 0; 
	}



	public void readObject( DataStream file ) throws IOException
	{
		// Layout: table count, then each definition keyed by its table ID, then the label. After
		// that comes the list count, then for each list its key, its length and its values, then
		// the internal history and finally the change history.
		int len = file.readInt();
		m_tableDefinitions = new Hashtable();
		for( int i=0; i<len; ++i )
		{
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject( file );
      m_tableDefinitions.put( tableDef.getTableID(), tableDef );
		}
		// The label is read into the existing LabelFormat instance rather than a new one.
		m_pedigreeLabelFormat.readObject( file );

		len = file.readInt();
		m_listData = new Hashtable();
		for ( int i=0; i<len; ++i )
		{
		    String listType = file.readUTF();
		    int listLen = file.readInt();
		    SortedVector vector = new SortedVector();
		    for ( int j=0; j<listLen; ++j )
		    {
		    	String str = file.readUTF();
		    	// Values are inserted with addSortedElement, so each loaded list is built in
		    	// sorted insertion order whatever order the file holds.
		    	vector.addSortedElement(str);
		    }
		    m_listData.put(listType, vector);
		}

		m_internalChangeHistory = new ChangeHistory();
		m_internalChangeHistory.readObject(file);
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		m_isDirty = false;
	}

	public void writeObject( DataStream file ) throws IOException
	{
		// Hashtable enumeration order is unspecified, but readObject keys each definition by its
		// own table ID, so order does not matter.
		file.writeInt(m_tableDefinitions.size());
		Enumeration enumr = m_tableDefinitions.elements();
		while( enumr.hasMoreElements() )
		{
		  TableDefinition tableDef = (TableDefinition) enumr.nextElement();
			tableDef.writeObject( file );
		}
		m_pedigreeLabelFormat.writeObject( file );


		enumr = m_listData.keys();
		int len = m_listData.size();
		file.writeInt(len);

		while(enumr.hasMoreElements())
		{
			String listKey = (String) enumr.nextElement();
			file.writeUTF(listKey);
			// getList returns a de-duplicated copy, so the length written is the distinct-value
			// count and always matches the number of values that follow.
			Vector vector = (Vector)getList(listKey);
			int listLen = vector.size();
			file.writeInt(listLen);
			for (int i=0; i<listLen; i++)
			{
				String listVal = (String)vector.get(i);
				file.writeUTF(listVal);
			}
		}

    // The internal history comes first, matching the order in readObject.
    m_internalChangeHistory.writeObject(file);
    m_changeHistory.writeObject(file);
		m_isDirty = false;
	}

  public void writeXML( RMXMLFile file ) throws IOException
  {
    // CamelidAnimalPresentationDetails
    file.writeStartToken("CamelidAnimalPresentationDetails");

      // m_listData
      file.writeStartToken("m_listData");
      int len = 0;
      String listKey;
      Enumeration enumr = m_listData.keys();

      // The count pass uses the same key|value dedupe rule as the writing pass below. This keeps
      // m_count equal to the number of ListElement entries; for example, L_GROUPS holding "A" and
      // "B" yields pairs "L_GROUPS|A" and "L_GROUPS|B" and a count of 2.
      HashSet duplicateList = new HashSet();
      while (enumr.hasMoreElements())
      {
        listKey = (String) enumr.nextElement();

        SortedVector vector = getList(listKey);

        for ( int i=0; i<vector.size(); i++ )
        {
          String hashListVal = listKey + "|" + (String) vector.elementAt(i);
          if (!duplicateList.contains(hashListVal))
          {
            duplicateList.add(hashListVal);
            len++;
          }
        }
      }

      while (enumr.hasMoreElements())
      {
        listKey = (String) enumr.nextElement();

        SortedVector vector = getList(listKey);
        len += vector.size();
      }

      file.writeAttribute("m_count", len);

      // A new enumeration is needed because the count pass consumed the previous one.
      enumr = m_listData.keys();
      HashSet duplicateList2 = new HashSet();
      while(enumr.hasMoreElements())
      {
        // ListElement 
        listKey = (String) enumr.nextElement();
        SortedVector vector = getList(listKey);

        // Writes it once
        for ( int i=0; i<vector.size(); i++ )
        {
          String hashListVal = listKey + "|" + (String) vector.elementAt(i);
          if (!duplicateList2.contains(hashListVal))
          {
            duplicateList2.add(hashListVal);
            file.writeStartToken("ListElement");
              file.writeAttrStart();
                file.writeAttribute("m_listKey", listKey);
                file.writeAttribute("m_listValue", (String) vector.elementAt(i));
              file.writeAttrEnd();
            file.writeEndToken("ListElement");
          }
        }
      }
      file.writeEndToken("m_listData");
    // CamelidAnimalPresentationDetails
    file.writeEndToken("CamelidAnimalPresentationDetails");
  }

  /**
   * Return the table definition with the given ID.
   */
  public TableDefinition getTableDefinition( String tableDefId )
  {
    return (TableDefinition) m_tableDefinitions.get( tableDefId );
  }

  public void readXML( RMXMLFile file ) throws IOException
  {
    // Only the lists are restored from XML; table definitions, the label and the internal history
    // keep their current values.
    file.readToNext("m_listData");

    int len = file.readThroughListCount();

    for(int i=0; i<len; ++i)
    {
      String listElement = file.readThrough("ListElement");

      RMXMLBuffer listBuffer = new RMXMLBuffer(listElement);
      listElement = listBuffer.readAttributes();

      String listKey = RMXMLBuffer.getStringAttribute(listElement, "m_listKey");
      String listValue = RMXMLBuffer.getStringAttribute(listElement, "m_listValue");

      // Values are merged into any list already present for the key, and an unknown key starts a
      // new list.
      SortedVector list = (SortedVector)m_listData.get(listKey);

      if (list == null)
      {
        list = new SortedVector();
      }
      // Plain add appends the value at the end, so the list keeps the file's order instead of
      // being re-sorted.
      list.add(listValue);

      m_listData.put(listKey,list);
    }

    // The change history is reset after an import while the internal history is kept.
    m_changeHistory = new ChangeHistory();
  }

  public void readXML(String xmlHeader)
  {

  }

	/**
	 * Process the xml representation of the properties object.
	 *
	 * Make sure to just consume the data that belongs to component
	 * and don't go beyond it.
	 */
	public boolean processChangesXML( RMXMLFile xmlFile, String xmlDeviceId, String incomingDevice ) throws IOException
	{
    try
    {
      // The object is marked dirty as soon as processing starts, even if no record ends up
      // changing a list.
      m_isDirty = true;

      // CamelidAnimalPresentationDetails
      String line = xmlFile.readAttributes();
      // m_changeCount, written by writeChangesXML, tells how many EntityChangeRecord elements to
      // consume.
      int localCount = RMXMLFile.getIntAttribute(line,"m_changeCount");
      for (int i=0;i<localCount;i++)
      {
        xmlFile.readToNext("EntityChangeRecord");
          line = xmlFile.readAttributes();
          // EntityChangeRecord
          int recordType = RMXMLFile.getIntAttribute(line,"m_recordType");
          long xmlSynchIndexStamp = RMXMLFile.getLongAttribute(line,"m_synchIndexStamp");
          String attributeName = RMXMLFile.getStringAttribute(line,"m_attributeId");

          // Only type 1 records are applied, and only for m_listData. For these, m_entityId names
          // the list and m_uniqueId is the value. Other records are still consumed by the
          // readThrough at the end of the loop.
          if (recordType == 1)
          {
            // ListElementChangeRecord
            int xmlListChangeType = RMXMLFile.getIntAttribute(line,"m_listChangeType");
            String xmlListData = RMXMLFile.getIDAttribute(line,"m_uniqueId");
            String entityId = RMXMLFile.getIDAttribute(line,"m_entityId");
            String entityDesc = RMXMLFile.getStringAttribute(line,"m_objectDesc");

            // Consumes the empty Value element that writeChangesXML writes inside every record.
            String line2 = xmlFile.readThrough("Value");
            if (attributeName.equals("m_listData"))
            {
              // The local internal history decides whether the incoming change wins over local
              // edits. Only accept and warn-and-accept decisions are applied; any other decision
              // leaves the list unchanged.
              ChangeHistoryMergeDecision decision = m_internalChangeHistory.getListElementMergeDecision( xmlSynchIndexStamp, entityId, attributeName, xmlListData, xmlListChangeType );

              // Make sure there are no synch problems.
              if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
              {
                // Type 2 is a deletion; every other type is treated as an insertion.
                if (xmlListChangeType == 2)
                {
                  boolean foundElement = false;

                  // This is a deletion of the list data.
                  SortedVector listVector = (SortedVector)m_listData.get(entityId);
                  if (listVector != null && listVector.contains(xmlListData))
                  {
                    // We delete the data.
                    listVector.remove(xmlListData);
                    foundElement = true;  
                  }

                  // If this deletion requires messaging the user ...
                  if (foundElement && decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                  {
                    // Report deletions.
                    RanchManagerDataModel.sendEntityDeleteOverwriteMessage( entityDesc + " used in the" + incomingDevice + " Module", xmlDeviceId, decision.impactedDeviceId );
                  }
                }
                else
                {
                  // This is an addition to the list data.
                    SortedVector listVector = (SortedVector)m_listData.get(entityId);
                    // An unknown list key starts a new local list, and duplicate values are not
                    // added twice.
                    if (listVector == null)
                    {
                      listVector = new SortedVector();
                      m_listData.put(entityId, listVector);
                    }
                    if (!listVector.contains(xmlListData))
                    {
                      listVector.addSortedElement(xmlListData);
                    }
                }
              }
            }
          }
        // Reads up to the end of the record, so every record type leaves the stream in the same
        // place.
        xmlFile.readThrough("EntityChangeRecord");
      }
      // Consumes the closing tag so the caller resumes right after this component's data.
      xmlFile.readThrough("CamelidAnimalPresentationDetails");

      return true;
    }
    catch(Throwable e)
    {
      // Any failure is logged and shown to the user, and false tells the caller the changes were
      // not processed.
      RanchManagerErrorDialog.displayError (LogService.error (this, e, e.getMessage ()));
    }
    return false;
  }

	/**
	 * Write the xml representation of the properties object.
	 * This will only write the changes since the last synch
	 * stamp designated.
	 */
	public boolean writeChangesXML( RMXMLFile xmlFile, long changesFromSynchStamp, String targetDeviceId ) throws IOException
	{
	  try
	  {
		  // The same stamp and device select both the count and the records, so the count
		  // attribute describes the records that follow.
		  int count = m_internalChangeHistory.getChangeCount(changesFromSynchStamp,targetDeviceId);

	  	xmlFile.writeStartToken("CamelidAnimalPresentationDetails");
	  	xmlFile.writeAttrStart();
	  		xmlFile.writeAttribute("m_changeCount",count);
	  	xmlFile.writeAttrEnd();

	  	Vector changeVector = m_internalChangeHistory.getChanges(changesFromSynchStamp,targetDeviceId);

	  	for (int i=0;i<count;i++)
      {
  	  	EntityChangeRecord changeRecord = (EntityChangeRecord)changeVector.elementAt(i);
  	  	if (changeRecord.getSynchIndexStamp() >= changesFromSynchStamp)
  	  	{
  	      xmlFile.writeStartToken("EntityChangeRecord");
  	      changeRecord.writeAttributesXML(xmlFile);      
  	        // Each record gets an empty Value element because processChangesXML reads through one
  	        // for every list record.
  	        xmlFile.writeStartToken("Value");
  	      	xmlFile.writeEndToken("Value");      
  	      xmlFile.writeEndToken("EntityChangeRecord");
  	    }
      }

	  	xmlFile.writeEndToken("CamelidAnimalPresentationDetails");

  	  return true;
	  }
    catch(Throwable e)
    {
      // Errors are reported the same way as in processChangesXML, and false signals that writing
      // failed.
      RanchManagerErrorDialog.displayError (LogService.error (this, e, e.getMessage ()));
    }
    return false;
	}

  /**
   * Update a table definition.
   */
  public void updateTableDefinition( TableDefinition tableDef )
  {
    // A definition with an existing table ID replaces the old one.
    m_tableDefinitions.put( tableDef.getTableID(), tableDef );
    m_isDirty = true;
  }

  public Hashtable getListDataCopy()
  { 
    // Builds new Hashtable and SortedVector containers so a caller can edit the copy without
    // touching the stored lists. The String values themselves are shared, and the values keep
    // their stored order because plain add is used.
    Hashtable listData = new Hashtable();
		Enumeration enumr = m_listData.keys();

		while( enumr.hasMoreElements() )
		{
		  String listKey = (String) enumr.nextElement();
		  SortedVector list = (SortedVector)m_listData.get(listKey);
		  SortedVector newVector = new SortedVector();
		  for (int i=0; i<list.size(); i++ )
		  {
		  	newVector.add(list.elementAt(i));
      }
		  listData.put(listKey,newVector);
    }
    return listData;
  }

	public void updateListData( String listName, SortedVector listData )
	{
    // Compares the old and new lists and records the difference before replacing. For example, old
    // [A, B] and new [B, C] push a DELETE record for A and an INSERT record for C, while B
    // produces no record.
    if (listData != null)
    {
      SortedVector vect = (SortedVector) m_listData.get(listName);

      int len = vect == null ? 0 : vect.size();
      for (int i=0; i<len; i++)
      {
        if (!listData.contains(vect.elementAt(i)))
        {
          m_internalChangeHistory.pushChange(new ListElementChangeRecord(listName,"m_listData",(String)vect.elementAt(i),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,vect.elementAt(i) + " from " + listName + " List"));
        }
      }

      len = listData.size();
      for (int i=0; i<len; i++)
      {
        // When no old list exists, every new value is recorded as an insertion.
        if (vect == null || !vect.contains(listData.elementAt(i)))
        {
          m_internalChangeHistory.pushChange(new ListElementChangeRecord(listName,"m_listData",(String)listData.elementAt(i),ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,listData.elementAt(i) + " from " + listName + " List"));
        }
      }

      // The given vector is stored itself, not a copy, so later edits to it by the caller change
      // the stored list without being recorded.
      m_listData.put(listName, listData);
    }
    else
    {
      // A null list removes the whole list, and each of its values is recorded as a deletion first
      // so other devices drop them too.
      SortedVector list = (SortedVector) m_listData.get(listName);
      int len = list == null ? 0 : list.size();
      for (int i=0; i<len; i++)
      {
        m_internalChangeHistory.pushChange(new ListElementChangeRecord(listName,"m_listData",(String)list.elementAt(i),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,list.elementAt(i) + " from " + listName + " List"));
      }
      m_listData.remove(listName);
    }

	  m_isDirty = true;
	}

	public SortedVector getList (String listName)
	{
      // An unknown list name returns null.
      Object val = m_listData.get(listName);
      if (val == null)
      {
        return null;
      }

      // Returns a new vector that the caller may change freely. It is de-duplicated and filled
      // with addSortedElement; for example, stored values [A, A, B] come back as [A, B].
      SortedVector vector = (SortedVector) m_listData.get(listName);
      SortedVector vector2 = new SortedVector(0);

      for (int i=0; i<vector.size(); i++)
      {
        if (!vector2.contains(vector.elementAt(i)))
        {
          vector2.addSortedElement(vector.elementAt(i));
        }
      }
      return vector2;
	}

  public LabelFormat getPedigreeLabelFormat()
  {
    return m_pedigreeLabelFormat;
  }

  public void setPedigreeLabelFormat( LabelFormat value )
  {
    // The given format is stored by reference and marks the details dirty.
    m_pedigreeLabelFormat = value;
    m_isDirty = true;
  }

  public ChangeHistory getChangeHistory()
  {
    return m_changeHistory;
  }

  public boolean isDirty()
  {
    return m_isDirty;
  }

  /**
   * Return the title of this category presentation.
   */
  public String getTitle()
  {
    return UIConstants.loadString( "S_CAMELID_ANIMAL_TITLE" );
  }

  /**
   * Always show a tab for the module.
   */
  public boolean isTab()
  {
    return true;
  }

  /**
   * Return the component you want to display in the center of the main frame.
   */
  public CategoryPanel getComponent()
  {
    // The panel is created on first request and then reused for the rest of this object's life.
    if (m_camelidAnimalPanel == null)
    {
      m_camelidAnimalPanel = new CamelidAnimalPanel();
    }
    return m_camelidAnimalPanel;
  }

  /**
   * Return the icon for the tab or button for this module.
   */
  public Icon getIcon()
  {
    // Each call loads and scales a new image, 21 by 21 before the UIHelper scaling, for the tab or
    // button.
    Image image = UIConstants.loadImage( "I_CAMELID_HERD" ).getImage().getScaledInstance( UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH );
    return new ImageIcon( image );
  }

  /**
   * Return the icon for the home button.
   */
  public Icon getHomeIcon()
  {
    // The home button icon is built the same way, at 44 by 44 before scaling.
    Image image = UIConstants.loadImage( "I_CAMELID_HERD_ROUND" ).getImage().getScaledInstance( UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH );
    return new ImageIcon( image );
  }
 
  /**
   * Save and release any resources.
   *
   * This method it called when a category or another tab is going to be 
   * selected.  If necessary, the user should be prompted to save any changes.
   * @return true if it is ok for the selected category to be changed, false 
   * otherwise.
   */
  public boolean saveOrCancel( boolean allowCancel )
  {
    // If the panel was never created there is nothing to save, so the category change is allowed.
    if (m_camelidAnimalPanel == null)
    {
      return true;
    }
    return m_camelidAnimalPanel.saveOrCancel( allowCancel );
  }

  public Vector getToolBar()
  {
    // Delegates to the panel created by getComponent.
    return m_camelidAnimalPanel.getToolBar();
  }

  public Vector getSubNavActions()
  {
    return m_camelidAnimalPanel.getSubNavActions();
  }

  public Vector getOptionActions()
  {
    return m_camelidAnimalPanel.getOptionActions();
  }

  public JPanel getStatusBar()
  {
    return m_camelidAnimalPanel.getStatusBar();
  }

  public String getHelpID()
  {
    return "camelid.main";
  }

  private CamelidAnimalPanel m_camelidAnimalPanel = null;

  /**
   * Maps each table ID to its TableDefinition.
   */
  private Hashtable m_tableDefinitions = new Hashtable();

  private LabelFormat m_pedigreeLabelFormat = new LabelFormat();

	public static final String L_GROUPS				= "L_GROUPS";
	public static final String L_TREAT_FOR			= "L_TREAT_FOR";
	public static final String L_TREAT_WITH			= "L_TREAT_WITH";

	/**
	 * Maps each list name to a SortedVector of String values.
	 */
	protected Hashtable m_listData = new Hashtable();

  /**
   * Returned by getChangeHistory; it is reset on conversion and on XML import.
   */
  private ChangeHistory m_changeHistory = new ChangeHistory();
  /**
   * Holds the list edits recorded by updateListData. These drive hasSynchChanges, writeChangesXML
   * and the merge decisions made in processChangesXML.
   */
  private ChangeHistory m_internalChangeHistory = new ChangeHistory();
  /**
   * Set by edits and by processChangesXML, and cleared after each binary read or write.
   */
  private boolean m_isDirty = false;

}
