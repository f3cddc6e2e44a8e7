package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.swine.SwineAnimalPanel;
import com.renriRo.ranchManager.ui.swine.UIConstants;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Ranch Manager presentation information for the swine animals.
 */
public class SwineAnimalPresentationDetails_v1 implements PresentationDetails
{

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
		// This version keeps no data, so it never reports changes to send to a device.
		return false;
	}


	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getOptionActions()
	 */
	public java.util.Vector getOptionActions()
	{
		// Unlike later versions, this one returns null rather than asking the panel, so callers
		// must handle null.
		return null;
	}


	/**
	 * Indicates whether this object is dirty so that we know
	 * whether or not to write the object.
	 * 
	 * @return true if dirty false if not.
	 */
	public boolean isDirty()
	{
		// Nothing is stored by this version, so it is never dirty and never needs writing.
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
		// File location is not tracked; 0 is returned whatever setFileLocation was given.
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

	}


	/**
	 * Used to write out an object using the java mechanism.
	 * 
	 * @param file
	 * @throws IOException
	 */
	public void writeObject(DataStream file) throws IOException
	{
		
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getTitle()
	 */
	public String getTitle()
	{
		// The title text comes from the resource key, so renaming the key changes what the tab
		// shows.
		return UIConstants.loadString("S_SWINE_ANIMAL_TITLE");
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getComponent()
	 */
	public CategoryPanel getComponent()
	{
		// The panel is built on first request and reused, so the UI state survives between calls.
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
		// With no panel ever built there is nothing unsaved, so the answer is true and nothing is
		// asked of the user.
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
		// Like getToolBar, this needs getComponent to have run first or it throws a
		// NullPointerException.
		return m_swineAnimalPanel.getSubNavActions();
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getStatusBar()
	 */
	public JPanel getStatusBar()
	{
		// Like getToolBar, this needs getComponent to have run first or it throws a
		// NullPointerException.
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
	 * Stays null until getComponent runs; the toolbar, navigation and status getters depend on
	 * that.
	 */
	private SwineAnimalPanel m_swineAnimalPanel = null;

	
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
