/*
 * Supplies the sheep module's title, panel and icon while holding no data of its own. Binary reads
 * and writes do nothing, the XML methods neither read nor write anything, the change history is
 * null, and the object never reports sync changes or unsaved state. getComponent creates the panel
 * lazily, and the toolbar, sub-navigation and status bar getters use that panel directly, so
 * getComponent must be called before them.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class SheepAnimalPresentationDetails_v1 implements PresentationDetails
{
	/**
	 * Constructor for SheepAnimalPresentationDetails_v1.
	 */
	public SheepAnimalPresentationDetails_v1() {
		super();
	}
	 

	/** 
	 * @see com.renriRo.ranchManager.data.model.InternalDataObject#getFileLocation()
	 */
	public long getFileLocation()
	{
		return 0;
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#hasSynchChanges(long, String)
	 */
	public  boolean hasSynchChanges ( long synchStamp, String targetDevice)
	{
		// Always false, so a sync never finds changes to send for this object.
		return false;
	}	
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#convertFromPrevious(PresentationDetails)
	 */
	public void convertFromPrevious(PresentationDetails previousVersion) {		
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
	}
	/**
	 * @param file
	 */
	public void writeObject(DataStream file) throws IOException {
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
	 */
	public ChangeHistory getChangeHistory() {
		// Callers get null here rather than an empty history.
		return null;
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
		if ( m_sheepAnimalPanel == null)
		{
			// Created on first request and reused afterwards.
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
		// Returns the loaded icon at its own size, without scaling.
		return UIConstants.loadImage("I_SHEEP_HERD");		
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHomeIcon()
	 */
	public Icon getHomeIcon() {	
		// The home view shows the same icon as getIcon.
		return getIcon();		
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#saveOrCancel(boolean)
	 */
	public boolean saveOrCancel(boolean forceSave) {
		if ( m_sheepAnimalPanel == null)
			return true;			
		return m_sheepAnimalPanel.saveOrCancel( forceSave);
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getToolBar()
	 */
	public Vector getToolBar() {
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
		// Returns null instead of asking the panel.
		return null;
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
		// Always false, so this object is never reported as needing a save.
		return false;
	}

	/**
	 * Contains the panel for displaying and editing the application objects.
	 */
	private SheepAnimalPanel m_sheepAnimalPanel = null;


	 
	public void writeXML( RMXMLFile file) throws IOException
 	{   
    }
 	public void readXML ( RMXMLFile file) throws IOException
	{
	}
    // read not Supported yet
    public void readXML ( String file)
    {
        
    }
 	public boolean processChangesXML( RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
 	{
 		// Returns false without reading from the file, so the caller's reader is not moved by this
 		// call.
 		return false;
	
	}
 		
 	public boolean writeChangesXML( RMXMLFile file, long synchStamp, String targetDevice) throws IOException	
    {
 		// Returns false without writing anything.
 		return false;
   }
}
