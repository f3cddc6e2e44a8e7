/*
 * Keeps the sheep module's display settings and named value lists, and gives the UI the module's
 * panel, title, icons and actions. Table definitions are keyed by table ID, one pedigree label
 * format is held, and each list key maps to a SortedVector of strings. Each edit made through
 * updateListData is logged as insert and delete records in an internal change history.
 * writeChangesXML sends that history to other devices, and processChangesXML checks it before
 * applying incoming list edits. readObject and writeObject persist all of this in one fixed order,
 * and m_isDirty tracks whether there are unsaved edits.
 */
package com.renriRo.ranchManager.data.sheep;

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
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

public class SheepAnimalPresentationDetails implements PresentationDetails
{
	public static final String L_GROUPS = "L_GROUPS";
	public static final String L_TREAT_FOR = "L_TREAT_FOR";
	public static final String L_TREAT_WITH = "L_TREAT_WITH";

	/**
	 * Constructor for SheepAnimalPresentationDetails.
	 */
	public SheepAnimalPresentationDetails() {
		super();
		m_pedigreeLabelFormat = new LabelFormat();
		// Field initializers run before this body, so this format replaces the one created at the
		// field declaration; it starts with a single value holding the display ID label text.
		FieldFormatValue displayValue = new FieldFormatValue( m_pedigreeLabelFormat, 0 , UIConstants.loadString( "S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue( displayValue);
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.DataObject#hasSynchChanges(long, String)
	 */
	public  boolean hasSynchChanges ( long synchStamp, String targetDevice)
	{
		// Only m_internalChangeHistory is consulted, because it holds the list edits that
		// writeChangesXML sends.
		if ( m_internalChangeHistory.getChangeCount( synchStamp, targetDevice) > 0)
			return true;
		return false;
	}
	
	
	/** 
	 * @see com.renriRo.ranchManager.data.model.InternalDataObject#getFileLocation()
	 */
	public long getFileLocation()
	{
		return 0;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#convertFromPrevious(PresentationDetails)
	 */
	public void convertFromPrevious(PresentationDetails previousVersion) {
		// Throws ClassCastException unless the previous version is a
		// SheepAnimalPresentationDetails_v4. Its table definitions and label format are taken over
		// as the same objects, not copies; lists start empty and both change histories keep their
		// freshly constructed state.
		SheepAnimalPresentationDetails_v4 v4 = ( SheepAnimalPresentationDetails_v4) previousVersion;
		m_tableDefinitions = v4.m_tableDefinitions;
		m_pedigreeLabelFormat = v4.m_pedigreeLabelFormat;
		m_listData = new Hashtable();
		// Set so that isDirty reports the converted data as unsaved.
		m_isDirty = true;
	}
	public void updateTableDefinition ( TableDefinition tableDef)
	{
		// Replaces any definition already stored under the same table ID.
		m_tableDefinitions.put( tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}	
	/**
	 * Returns the tableDefinitions.
	 * @return Hashtable
	 */
	Hashtable getTableDefinitions() {
		// Returns the live table, not a copy; changes made through it do not set m_isDirty.
		return m_tableDefinitions;
	}

	public TableDefinition getTableDefinition ( String tableDefID)
	{
		// Returns null when no definition has that ID.
		return (TableDefinition) m_tableDefinitions.get( tableDefID);
	}
	/**
	 * Compares the stored list with the new one and logs each difference before storing. Example:
	 * stored {A, B} and new {B, C} give a delete record for A and an insert record for C; B logs
	 * nothing. Passing null logs a delete for every stored value and drops the key.
	 */
	public void updateListData ( String listKey, SortedVector data)
	{
		if ( data != null)
		{
			SortedVector oldList = ( SortedVector) m_listData.get( listKey);
			for ( int i=0; oldList != null && i<oldList.size(); i++)
			{
				if ( ! data.contains (oldList.elementAt( i)))
				{
					// 2 = deleted element
					m_internalChangeHistory.pushChange( new ListElementChangeRecord( listKey, "m_listData", ( String) oldList.elementAt( i), 
							ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, oldList.elementAt( i) + " from " + listKey + " List"));
				}
			}
			for ( int i=0; i<data.size(); i++)
			{
				if ( oldList == null || ! oldList.contains (data.elementAt( i)))
				{
					// 0 = inserted element
					m_internalChangeHistory.pushChange( new ListElementChangeRecord( listKey, "m_listData", ( String) data.elementAt( i), 
							ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, data.elementAt( i) + " from " + listKey + " List"));
				}
			}
			// The caller's vector itself becomes the stored list, so later edits to it outside
			// this method are not logged.
			m_listData.put( listKey, data);
		}
		else
		{
			SortedVector list = ( SortedVector) m_listData.get( listKey);
			for ( int i=0; list != null && i<list.size(); i++)
			{
				m_internalChangeHistory.pushChange( new ListElementChangeRecord( listKey, "m_listData", ( String) list.elementAt( i), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, list.elementAt( i) + " from " + listKey + " List"));
			}
			
			m_listData.remove( listKey);
		}
		// Set even when nothing changed, for example when data holds the same values as the stored
		// list.
		m_isDirty = true;
	}

	/**
	 * Builds a new list without duplicates through addSortedElement, so callers can change the
	 * result freely; returns null when the key has no list. Example: stored [B, A, B] yields two
	 * elements, one A and one B.
	 */
	public SortedVector getList ( String listKey)
	{
		SortedVector sourceList =  ( SortedVector) m_listData.get( listKey);
		if ( sourceList == null)
			return null;
		SortedVector result = new SortedVector( 0);		
		for ( int i=0; i<sourceList.size(); i++)
		{
			if ( ! result.contains( sourceList.elementAt( i)))
			{
				result.addSortedElement( sourceList.elementAt( i));
			}
		}
		return result;
	}

	/**
	 * Copies every list into a new SortedVector with plain add, keeping stored order and any
	 * duplicates; the returned map and vectors are separate from m_listData, while the String
	 * elements are shared.
	 */
	public Hashtable getListDataCopy()
	{
		Hashtable result = new Hashtable();
		Enumeration keys = m_listData.keys();
		while ( keys.hasMoreElements())
		{
			String key = ( String) keys.nextElement();
			SortedVector list =  (SortedVector) m_listData.get( key);
			SortedVector resultVector  = new SortedVector();
			for ( int i=0; i<list.size(); i++)
				resultVector.add( list.elementAt( i));
			result.put( key,  resultVector);	
		}
		return result;
	}
	/**
	 * Returns the pedigreeLabelFormat.
	 * @return LabelFormat
	 */
	public LabelFormat getPedigreeLabelFormat() {
		return m_pedigreeLabelFormat;
	}

	/**
	 * Sets the pedigreeLabelFormat.
	 * @param value The pedigreeLabelFormat to set
	 */
	public void setPedigreeLabelFormat(LabelFormat value) {
		// Stored as given, not copied.
		m_pedigreeLabelFormat = value;
		m_isDirty = true;
	}


	/** 
	 * @see com.renriRo.ranchManager.data.model.InternalDataObject#setFileLocation(long)
	 */
	public void setFileLocation(long value) {
	}

    /**
     * @see com.renriRo.ranchManager.data.model.InternalDataObject#getUniqueId()
     */
    public long getUniqueId() {
        return 0;
    }
	/**
	 * @see com.renriRo.ranchManager.data.model.InternalDataObject#incrementCount()
	 */
	public void incrementCount() {
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.InternalDataObject#decrementCount()
	 */
	public void decrementCount() {
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.InternalDataObject#getCount()
	 */
	public int getCount() {
		return 0;
	}
	/**
	 * @param file
	 */
	public void readObject(DataStream file) throws IOException {
		// Reads fields in exactly the order writeObject writes them: table count and definitions,
		// pedigree label format, list count followed by each key, length and values, then the
		// internal and the shared change history. Changing the order in one method needs the same
		// change in the other.
		int length  = file.readInt();
		m_tableDefinitions = new Hashtable();
		for ( int i=0; i<length; i++)
		{
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject( file);
			m_tableDefinitions.put( tableDef.getTableID(),  tableDef);
		}
		// Reads into the existing format object rather than a new one.
		m_pedigreeLabelFormat.readObject( file);
		length = file.readInt();
		m_listData = new Hashtable();
		for ( int i=0; i<length; i++)
		{
			String listKey = file.readUTF();
			int listLength = file.readInt();
			SortedVector listData = new SortedVector();
			for ( int j=0; j<listLength; j++)
			{
				String listValue = file.readUTF();
				listData.addSortedElement( listValue);
			}
			m_listData.put(  listKey, listData);
		}

		m_internalChangeHistory = new ChangeHistory();
		m_internalChangeHistory.readObject( file);

		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject( file);
		
		// A freshly loaded object counts as saved.
		m_isDirty = false;
	}
	/**
	 * @param file
	 */
	public void writeObject(DataStream file) throws IOException {
		file.writeInt( m_tableDefinitions.size());
		Enumeration values = m_tableDefinitions.elements();
		while ( values.hasMoreElements())
		{
			TableDefinition tableDef = ( TableDefinition) values.nextElement();
			// Table IDs are not written separately; readObject keys each definition by the ID it
			// reads back.
			tableDef.writeObject( file);
		}
		m_pedigreeLabelFormat.writeObject( file);
		Enumeration keys = m_listData.keys();
		file.writeInt( m_listData.size());
		while ( keys.hasMoreElements())
		{
			String listKey = ( String) keys.nextElement();
			file.writeUTF( listKey);
			// Writes the duplicate-free copy from getList, so duplicates in the stored list are
			// not saved and the length matches the values that follow.
			Vector listData = getList( listKey);
			int listLength = listData.size();
			file.writeInt( listLength);
			for ( int i=0; i<listLength; i++)
				file.writeUTF( ( String) listData.get( i));			
		}
		m_internalChangeHistory.writeObject( file);
		m_changeHistory.writeObject( file);
		m_isDirty = false;
	}
	
	 
	/**
	 * Writes every list value as a ListElement inside m_listData, preceded by an m_count
	 * attribute. Both passes apply the same key|value test, so m_count equals the number of
	 * ListElement tokens that follow. Example: key K1 holding A and B plus key K2 holding A gives
	 * a count of 3, since the pairs differ by key.
	 */
	public void writeXML( RMXMLFile file) throws IOException
 	{
		file.writeStartToken( "SheepAnimalPresentationDetails");
		
		file.writeStartToken( "m_listData");
		
		int count = 0;
		Enumeration listKeys = m_listData.keys();
		Set possibleValues = new HashSet();
		while ( listKeys.hasMoreElements())
		{
			String key = ( String) listKeys.nextElement();
			SortedVector list = getList( key);
			for(int i = 0; i < list.size(); i++)
			{
				String value = key + "|" + (String) list.elementAt(i);
				if(!possibleValues.contains(value))
				{
					possibleValues.add(value);
					count++;
				}
			}
		}
		
		while ( listKeys.hasMoreElements())
		{
			count += getList( ( String) listKeys.nextElement()).size();
		}
		file.writeAttribute( "m_count", count);
		
		// The enumeration and the seen-set are recreated because the counting pass used both up.
		listKeys = m_listData.keys();
		possibleValues = new HashSet();
		while ( listKeys.hasMoreElements())
		{
			String key = ( String) listKeys.nextElement();
			SortedVector list = getList( key);
			for(int i = 0; i < list.size(); i++)
			{
				String value = key + "|" + (String) list.elementAt(i);
				if(!possibleValues.contains(value))
				{
					possibleValues.add(value);
					file.writeStartToken( "ListElement");
					file.writeAttrStart();
					file.writeAttribute( "m_listKey",  key);
					file.writeAttribute( "m_listValue",  ( String) list.elementAt(i));					
					file.writeAttrEnd();
					file.writeEndToken( "ListElement");
				}
			}
		}
		file.writeEndToken( "m_listData");
		file.writeEndToken( "SheepAnimalPresentationDetails");	
	}
 	/**
 	 * Appends each ListElement value to the list for its key with plain add, creating the list
 	 * when the key is new; lists already held are not cleared first. The loop runs for the count
 	 * from readThroughListCount. Only m_changeHistory is reset, and m_internalChangeHistory and
 	 * m_isDirty are left as they were.
 	 */
 	public void readXML ( RMXMLFile file) throws IOException
	{
 		file.readToNext( "m_listData");
 		int count = file.readThroughListCount();
		for ( int i=0; i<count; i++)
		{
			String listElementData = file.readThrough( "ListElement");
			RMXMLBuffer listElementBuffer = new RMXMLBuffer( listElementData);
			String attributeData = listElementBuffer.readAttributes();				
			String key =  RMXMLBuffer.getStringAttribute( attributeData, "m_listKey");
			String value =  RMXMLBuffer.getStringAttribute( attributeData, "m_listValue");
			SortedVector list = ( SortedVector) m_listData.get( key);
			if ( list == null)
				list = new SortedVector();
			list.add( value);
			m_listData.put(  key, list);
		}
		// reset the change history
		m_changeHistory = new ChangeHistory();
	}
    // read not Supported yet
    public void readXML ( String file)
    {
        
    }
 	/**
 	 * Applies list edits from another device. Each EntityChangeRecord is read through its closing
 	 * token whether or not it is applied, which keeps the reader aligned for the next record. Only
 	 * record type 1 on m_listData is acted on, and only when the merge decision is accept or
 	 * warn-and-accept. Any Throwable is shown in the error dialog and makes the method return
 	 * false.
 	 */
 	public boolean processChangesXML( RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
 	{
 		try
		{			
 			// Set before anything is read, so a failed or empty merge still reports the object as
 			// dirty.
 			m_isDirty = true;
 			
 			String attributes = file.readAttributes();
 			
			int changeCount =  RMXMLFile.getIntAttribute( attributes, "m_changeCount");
			// Process list element changes
			for ( int i=0; i<changeCount; i++)
			{
				file.readToNext( "EntityChangeRecord");
				attributes = file.readAttributes();
				int changeRecordType =  RMXMLFile.getIntAttribute( attributes, "m_recordType");
				long synchIndexStamp =  RMXMLFile.getLongAttribute( attributes, "m_synchIndexStamp");
				String attributeId =  RMXMLFile.getStringAttribute( attributes, "m_attributeId");
				// 1 = list element record
				if ( changeRecordType == 1)
				{
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					// The list value arrives in m_uniqueId and the list key in m_entityId.
					String listValue = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String listKey = RMXMLFile.getIDAttribute(attributes, "m_entityId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");		
					// The Value body is read only to move past it; writeChangesXML always writes
					// it empty.
					String value = file.readThrough( "Value");
					
					if (attributeId.equals("m_listData"))
					{
						// The decision comes from the internal history, using the record's stamp,
						// key, attribute, value and change type, so incoming edits are judged
						// against this device's own logged edits.
						ChangeHistoryMergeDecision decision = m_internalChangeHistory.getListElementMergeDecision( synchIndexStamp, listKey, attributeId, listValue, listChangeType);
						if ( decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if ( listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								boolean found = false;
								SortedVector currentList = ( SortedVector) m_listData.get( listKey);
								if ( currentList != null  && currentList.contains( listValue))
								{
									currentList.remove( listValue);		
									found = true;
								}	
								// The overwrite message goes out only when a value was actually
								// removed under a warn-and-accept decision.
								if ( found && decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									RanchManagerDataModel.sendEntityDeleteOverwriteMessage( objectDesc + " used in the " + incomingObjectId + " Module", incomingDevice , decision.impactedDeviceId);					
							}
							else
							{
								// Every change type other than delete is handled as an insert; a
								// value already present is not added again.
								SortedVector currentList = ( SortedVector) m_listData.get( listKey);
								// An insert into a key with no list yet creates the list for that key.
								if ( currentList == null)
								{
									currentList = new SortedVector();
									m_listData.put( listKey, currentList);
								}
								if ( ! currentList.contains( listValue))
									currentList.addSortedElement( listValue);								
							}
						}
					}					
				}
				file.readThrough( "EntityChangeRecord");
			}
			// Consumes the closing token of the whole block, so the caller's reader continues
			// after it.
			file.readThrough( "SheepAnimalPresentationDetails");	
			return true;
		}
		catch ( Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
			return false;
		}
	
	}
 		
 	/**
 	 * Writes the internal history's changes since synchStamp for targetDevice in the layout
 	 * processChangesXML reads: an m_changeCount attribute, then one EntityChangeRecord per change
 	 * with its attributes and an empty Value. The loop runs for the count from getChangeCount and
 	 * indexes the vector from getChanges, so getChanges must hold at least that many entries.
 	 */
 	public boolean writeChangesXML( RMXMLFile file, long synchStamp, String targetDevice) throws IOException	
    {
 		try
		{
	 		int count = m_internalChangeHistory.getChangeCount( synchStamp, targetDevice);
			file.writeStartToken( "SheepAnimalPresentationDetails");
			
			file.writeAttrStart();
			file.writeAttribute( "m_changeCount", count);
			file.writeAttrEnd();
			
			Vector<EntityChangeRecord> changes = m_internalChangeHistory.getChanges( synchStamp, targetDevice);
			for ( int i=0; i<count; i++)
			{
				EntityChangeRecord changeRecord=   changes.elementAt( i);
				if ( changeRecord.getSynchIndexStamp() >= synchStamp) 
				{
					file.writeStartToken( "EntityChangeRecord");
					changeRecord.writeAttributesXML( file);			
					file.writeStartToken( "Value");
					file.writeEndToken( "Value");
					file.writeEndToken(  "EntityChangeRecord");
				}
			}
			file.writeEndToken( "SheepAnimalPresentationDetails");	
			return true;
		}
		catch ( Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
			return false;
		}
   }
	
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
	 */
	public ChangeHistory getChangeHistory() {
		return m_changeHistory;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getTitle()
	 */
	public String getTitle() {
		return UIConstants.loadString("S_SHEEP_ANIMAL_TITLE");
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getComponent()
	 */
	public CategoryPanel getComponent() {
		// Created once on first request and reused after that.
		if ( m_sheepAnimalPanel == null)
		{
			m_sheepAnimalPanel = new SheepAnimalPanel();
		}
		return m_sheepAnimalPanel;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#isTab()
	 */
	public boolean isTab() {
		return true;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getIcon()
	 */
	public Icon getIcon() {	
		// Scales the image to 21 by 21 as adjusted by UIHelper, building a new icon on each call;
		// getHomeIcon does the same at 44 by 44.
		Image image = UIConstants.loadImage("I_SHEEP_HERD").getImage().getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHomeIcon()
	 */
	public Icon getHomeIcon() {
		Image image = UIConstants.loadImage("I_SHEEP_HERD_ROUND").getImage().getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#saveOrCancel(boolean)
	 */
	public boolean saveOrCancel(boolean forceSave) {
		// With no panel created yet there is nothing to save, so this reports success.
		if ( m_sheepAnimalPanel == null)
			return true;			
		return m_sheepAnimalPanel.saveOrCancel( forceSave);
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getToolBar()
	 */
	public Vector getToolBar() {
		// Uses the panel without a null check, so getComponent must have run first; the same holds
		// for the next three methods.
		return m_sheepAnimalPanel.getToolBar();
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getSubNavActions()
	 */
	public Vector getSubNavActions() {
		return m_sheepAnimalPanel.getSubNavActions();
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getOptionActions()
	 */
	public Vector getOptionActions() {
		return m_sheepAnimalPanel.getOptionActions();
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getStatusBar()
	 */
	public JPanel getStatusBar() {
		return m_sheepAnimalPanel.getStatusBar();
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHelpID()
	 */
	public String getHelpID() {
		return "sheep.main";
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#isDirty()
	 */
	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * Contains the panel for displaying and editing the application objects.
	 */
	private SheepAnimalPanel m_sheepAnimalPanel = null;
	/**
	 * Keyed by each definition's table ID.
	 */
	private Hashtable m_tableDefinitions = new Hashtable();
	private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	/**
	 * Maps a list key to a SortedVector of String values.
	 */
	private Hashtable m_listData = new Hashtable();
	/**
	 * Returned by getChangeHistory and persisted, but not used by the sync methods here; readXML
	 * replaces it with an empty history.
	 */
	private ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * Receives the insert and delete records from updateListData and drives hasSynchChanges,
	 * writeChangesXML and merge decisions.
	 */
	private ChangeHistory m_internalChangeHistory = new ChangeHistory();
	/**
	 * Set by the update and set methods, convertFromPrevious and processChangesXML; cleared by
	 * readObject and writeObject.
	 */
	private boolean m_isDirty = false;
}
