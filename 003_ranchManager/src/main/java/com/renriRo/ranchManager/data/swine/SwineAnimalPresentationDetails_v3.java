package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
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
public class SwineAnimalPresentationDetails_v3 implements PresentationDetails
{


	/**
	 * Creates the default pedigree label format
	 */
	public SwineAnimalPresentationDetails_v3()
	{
		// A new object gets a pedigree label with one field, the display ID label at position 0.
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue fldValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(fldValue);
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHomeIcon()
	 */
	public Icon getHomeIcon()
	{
		// The home screen shows the same swine herd icon as the tab, so changing getIcon changes
		// both.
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
	 * Returns where to start reading the object from
	 * 
	 * @return file location
	 */
	public long getFileLocation()
	{
		return 0;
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
		// The cast throws ClassCastException for anything but a v2 object.
		SwineAnimalPresentationDetails_v2 oldVersion = (SwineAnimalPresentationDetails_v2)previousVersion;
		// The v2 map is taken over, not copied, so both objects share the same definitions
		// afterwards.
		m_tableDefinitions = oldVersion.getTableDefinitions();
		// v2 had no pedigree label, so the same default as the constructor is rebuilt here.
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue fldValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(fldValue);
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
	 * @return the pedigree label format
	 */
	public LabelFormat getPedigreeLabelFormat()
	{
		// Returns the stored format itself, so changes made by the caller do not mark the object
		// dirty.
		return m_pedigreeLabelFormat;
	}


	/**
	 * @param pedigreeLabelFormat the pedigree label format to set
	 */
	public void setPedigreeLabelFormat(LabelFormat pedigreeLabelFormat)
	{
		// A null format here makes the next readObject or writeObject throw a
		// NullPointerException.
		m_pedigreeLabelFormat = pedigreeLabelFormat;
		
		m_isDirty = true;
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
		// The stream layout is a count, that many table definitions, then the pedigree label
		// format, matching writeObject.
		int length = file.readInt();
		
		m_tableDefinitions = new Hashtable();
		
		for (int idx = 0; idx < length; idx++)
		{
			TableDefinition tableDef = new TableDefinition();
			
			tableDef.readObject(file);
			
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		// The label is read after the tables and into the existing format object, so this order
		// must match writeObject.
		m_pedigreeLabelFormat.readObject(file);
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
		// The count goes first so readObject knows how many definitions follow before the label
		// format.
		file.writeInt(m_tableDefinitions.size());

		// Hashtable order is not defined, so definitions may be written in a different order each
		// time; readObject keys them by ID, so order does not matter.
		Enumeration itDefs = m_tableDefinitions.elements();
		
		while (itDefs.hasMoreElements())
		{
			TableDefinition tableDef = (TableDefinition)itDefs.nextElement();
			
			tableDef.writeObject(file);
		}
		// Written last, after all table definitions, to match the read order.
		m_pedigreeLabelFormat.writeObject(file);
		// Cleared only after everything has been written; an IOException leaves the object dirty.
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
		// Asks the panel, so getComponent must have run first or this throws a
		// NullPointerException.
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
		return m_isDirty;
	}

	
	/**
	 * These fields are package visible, unlike in v2, so other classes in this package can reach
	 * them directly.
	 */
	SwineAnimalPanel m_swineAnimalPanel = null;
	Hashtable m_tableDefinitions = new Hashtable();
	/**
	 * The constructor replaces this empty format with one holding the display ID field.
	 */
	LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	
	boolean m_isDirty = false;

	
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
