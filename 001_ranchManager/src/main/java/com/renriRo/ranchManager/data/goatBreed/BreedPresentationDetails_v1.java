/*
 * Earlier presentation details for breeds, with the same title, help ID, panel created on first
 * use and panel-delegated toolbar, sub-navigation and status-bar calls as the current class, but
 * with no stored state. Binary and XML read and write do nothing, getChangeHistory returns null
 * and the sync methods return false. The icon is the unscaled I_BREED image, used for both the
 * normal and the home icon.
 */
package com.renriRo.ranchManager.data.goatBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goatBreed.BreedPanel;
import com.renriRo.ranchManager.ui.goatBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This is the class which creates the components related to breed.  It can also be called as the 
 * location of information global to breeds
 */

public class BreedPresentationDetails_v1 implements PresentationDetails
{
	private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;
	
	
	@Override
	public boolean hasSynchChanges(long lastSyncStamp, String targetDevice)
	{
		return false;
	}
	
	
	@Override
	public Vector getOptionActions()
	{
		return null;
	}
	
	
	@Override
	public boolean isDirty()
	{
		return false;
	}
	
	@Override
	public String getTitle()
	{
		return UIConstants.loadString("S_BREED_TITLE");
	}
	

	@Override
	public CategoryPanel getComponent()
	{
		// Built once on first request; later calls return the same panel.
		if (m_breedPanel == null)
			m_breedPanel = new BreedPanel();
		
		return m_breedPanel;
	}
	
	@Override
	public boolean isTab()
	{
		return false;
	}
	
	@Override
	public Icon getIcon()
	{
		// Returned unscaled, unlike the current class's 21 by 21 icon.
		return UIConstants.loadImage("I_BREED");
	}


	@Override
	public Icon getHomeIcon()
	{
		return getIcon();
	}
	
	
	/**
	 * Reads and writes nothing, so this form has no bytes of its own in the stream.
	 */
	public void readObject(DataStream file) throws IOException
	{
	}
	
	
	public void writeObject(DataStream file) throws IOException
	{
	}
	
	
	public boolean saveOrCancel(boolean enableSave)
	{
		// With no panel there is nothing to save, so the caller may proceed.
		if (m_breedPanel == null)
			return true;
		
		return m_breedPanel.saveOrCancel(enableSave);
	}
	
	
	public Vector getToolBar()
	{
		// Requires getComponent to have created the panel first; the same holds for
		// getSubNavActions and getStatusBar.
		return m_breedPanel.getToolBar();
	}
	
	
	public Vector getSubNavActions()
	{
		return m_breedPanel.getSubNavActions();
	}
	
	
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		
	}
	
	
	public JPanel getStatusBar()
	{
		return m_breedPanel.getStatusBar();
	}
	
	
	public String getHelpID()
	{
		return "breed.main";
	}
	
	
	@Override
	public ChangeHistory getChangeHistory()
	{
		// No change history exists in this form, so callers receive null.
		return null;
	}
	
	
	@Override
	public boolean processChangesXML(RMXMLFile file, String deviceId, String objectId) throws IOException
	{
		// Sync processing and change writing always report false, meaning nothing was handled or
		// written.
		return false;
	}


	@Override
	public void readXML(RMXMLFile file) throws IOException {}


	@Override
	public void readXML(String document) {}


	@Override
	public boolean writeChangesXML(RMXMLFile file, long lastSyncStamp, String targetDevice) throws IOException
	{
		return false;
	}


	@Override
	public void writeXML(RMXMLFile file) throws IOException {}
}
