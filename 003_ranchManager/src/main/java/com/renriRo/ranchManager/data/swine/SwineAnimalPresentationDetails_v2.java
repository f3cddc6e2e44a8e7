package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.swine.SwineAnimalPanel;
import com.renriRo.ranchManager.ui.swine.UIConstants;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Ranch Manager presentation information for the swine animals.
 */
public class SwineAnimalPresentationDetails_v2 implements PresentationDetails
{

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHomeIcon()
	 */
	public Icon getHomeIcon()
	{
		return getIcon();
	}


	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#hasSynchChanges(long, java.lang.String)
	 */
	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}


	/**
	 * This method is called in the case of an older object being changed
	 * to the latest data object. Allows the new fields in the later version
	 * to be initialized with their default values.
	 * 
	 * @param previousVersion - previous version that needs to be converted
	 */
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// The cast throws ClassCastException for anything but a v1 object, and v1 holds no table
		// data, so the map starts empty.
		SwineAnimalPresentationDetails_v1 oldVersion = (SwineAnimalPresentationDetails_v1)previousVersion;
		m_tableDefinitions = new Hashtable();
	}


	/**
	 * Stores the supplied table definition. If table definition does not exist
	 * then the new definition is added to the list of table definitions. If table
	 * does exist then the table definition is updated with new information.
	 * 
	 * @param tableDef - updated table definition
	 */
	public void updateTableDefinition(TableDefinition tableDef)
	{
		// The table ID is the key, so a definition with an existing ID replaces the old one; a
		// null ID or null definition throws from Hashtable.
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		
		// Marks the object for writing so the new definition is persisted.
		m_isDirty = true;
		
	}


	/**
	 * Returns the table definition with the supplied ID.
	 * 
	 * @param tableDefID - ID of the requested table definition
	 * @return the table definition if found
	 */
	public TableDefinition getTableDefinition(String tableDefID)
	{
		// Returns null when no definition has that ID.
		return (TableDefinition)m_tableDefinitions.get(tableDefID);
		
	}


	/**
	 * @return the m_tableDefinitions
	 */
	Hashtable getTableDefinitions()
	{
		// Hands out the live map, not a copy; v3 conversion takes it over directly.
		return m_tableDefinitions;
	}


	/**
	 * Sets where to start reading the object from
	 * 
	 * @param value - file location
	 */
	public void setFileLocation(long value)
	{
		
	}

	/**
	 * Returns where to start reading the object from
	 * 
	 * @return file location
	 */
	public long getFileLocation()
	{
		return 0;
	}

	/**
	 * method to return the unique id of the object
	 * 
	 * @return the object's unique ID
	 */
	public long getUniqueId()
	{
		return 0;
	}

	/**
	 * The models are reference counted and its up the object
	 * to increment its reference count when in use and decrement
	 * when no longer used. Especially when the writing out the model
	 * for synchronization. When the model is no longer used by others
	 * then it is time to remove the model.
	 */
	public void incrementCount()
	{

	}

	/**
	 * The models are reference counted and its up the object
	 * to increment its reference count when in use and decrement
	 * when no longer used. Especially when the writing out the model
	 * for synchronization. When the model is no longer used by others
	 * then it is time to remove the model.
	 */
	public void decrementCount()
	{

	}

	/**
	 * method to return the objects reference count
	 * 
	 * @return the current reference count of the object
	 */
	public int getCount()
	{
		return 0;
	}

	/**
	 * Used to read in an object using the java mechanism.
	 * 
	 * @param file 
	 * @throws IOException
	 */
	public void readObject(DataStream file) throws IOException
	{
		// The stream layout is a count followed by that many table definitions, matching
		// writeObject.
		int length = file.readInt();
		
		// Replaces any existing map so definitions from an earlier read or update are dropped.
		m_tableDefinitions = new Hashtable();
		
		for (int idx = 0; idx < length; idx++)
		{
			TableDefinition tableDef = new TableDefinition();
			
			tableDef.readObject(file);
			
			// Duplicate IDs in the stream keep only the last definition read.
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		// What was just read matches storage, so there is nothing to write.
		m_isDirty = false;
	}


	/**
	 * Used to write out an object using the java mechanism.
	 * 
	 * @param file
	 * @throws IOException
	 */
	public void writeObject(DataStream file) throws IOException
	{
		// The count goes first so readObject knows how many definitions follow; with an empty map
		// only the 0 is written.
		file.writeInt(m_tableDefinitions.size());

		// Hashtable order is not defined, so definitions may be written in a different order each
		// time; readObject keys them by ID, so order does not matter.
		Enumeration itDefs = m_tableDefinitions.elements();
		
		while (itDefs.hasMoreElements())
		{
			TableDefinition tableDef = (TableDefinition)itDefs.nextElement();
			
			tableDef.writeObject(file);
		}
		// Cleared only after every definition has been written; an IOException leaves the object
		// dirty.
		m_isDirty = false;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getTitle()
	 */
	public String getTitle()
	{
		return UIConstants.loadString("S_SWINE_ANIMAL_TITLE");
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getComponent()
	 */
	public CategoryPanel getComponent()
	{
		if (m_swineAnimalPanel == null)
			m_swineAnimalPanel = new SwineAnimalPanel();
		return m_swineAnimalPanel;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#isTab()
	 */
	public boolean isTab()
	{
		return true;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getIcon()
	 */
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_SWINE_HERD");
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#saveOrCancel(boolean)
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		if (m_swineAnimalPanel == null)
			return true;
		
		return m_swineAnimalPanel.saveOrCancel(forceSave);
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getToolBar()
	 */
	public Vector getToolBar()
	{
		// The panel is not created here; calling this before getComponent throws a
		// NullPointerException.
		return m_swineAnimalPanel.getToolBar();
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getSubNavActions()
	 */
	public Vector getSubNavActions()
	{
		return m_swineAnimalPanel.getSubNavActions();
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getOptionActions()
	 */
	public Vector getOptionActions()
	{
		// Unlike v1, this asks the panel and so also needs getComponent to have run first.
		return m_swineAnimalPanel.getOptionActions();
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getStatusBar()
	 */
	public JPanel getStatusBar()
	{
		return m_swineAnimalPanel.getStatusBar();
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHelpID()
	 */
	public String getHelpID()
	{
		return "swine.main";
	}


	/**
	 * Indicates whether this object is dirty so that we know
	 * whether or not to write the object.
	 * 
	 * @return true if dirty false if not.
	 */
	public boolean isDirty()
	{
		// Set by updateTableDefinition and cleared by readObject and writeObject.
		return m_isDirty;
	}

	private SwineAnimalPanel m_swineAnimalPanel = null;
	/**
	 * Starts empty so a newly created object can be written and updated without a read first.
	 */
	private Hashtable m_tableDefinitions = new Hashtable();
	private boolean m_isDirty = false;

	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
	 */
	public ChangeHistory getChangeHistory()
	{
		return null;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, java.lang.String, java.lang.String)
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
		
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#readXML(java.lang.String)
	 */
	public void readXML(String data)
	{

	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, java.lang.String)
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{

	}
}
