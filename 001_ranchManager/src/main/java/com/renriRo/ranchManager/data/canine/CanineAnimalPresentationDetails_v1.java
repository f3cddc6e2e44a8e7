/*
 * Supplies the canine animal tab's title, icons, help ID and panel to the main window while
 * keeping no data of its own: the stream and XML reads and writes do nothing, and isDirty is
 * always false. The panel is built on the first getComponent call and reused after that. Toolbar,
 * sub-navigation and status-bar queries forward to that panel, so getComponent has to run before
 * them. saveOrCancel succeeds at once while no panel exists.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class CanineAnimalPresentationDetails_v1
	implements PresentationDetails
{
	@Override
	public ChangeHistory getChangeHistory()
	{
		return null;
	}

	public long getFileLocation()
	{
		return 0;
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
			throws IOException
	{
		return false;
	}

	@Override
	public void readXML(RMXMLFile file)
			throws IOException
	{
	}

	@Override
	public void readXML(String data)
	{
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
			throws IOException
	{
		return false;
	}

	@Override
	public void writeXML(RMXMLFile file)
			throws IOException
	{
	}

	@Override
	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}

	/**
	 * The home icon is the same image that getIcon loads for the tab.
	 */
	@Override
	public Icon getHomeIcon()
	{
		return getIcon();
	}

	@Override
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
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

	@Override
	public void readObject(DataStream file)
		throws IOException
	{
	}

	@Override
	public void writeObject(DataStream file)
		throws IOException
	{
	}

	@Override
	public String getTitle()
	{
		return UIConstants.loadString("S_CANINE_ANIMAL_TITLE");
	}

	/**
	 * The panel is created only on the first call, and every later call returns that same
	 * instance.
	 */
	@Override
	public CategoryPanel getComponent()
	{
		if(m_wildlifeAnimalPanel == null)
		{
			m_wildlifeAnimalPanel = new CanineAnimalPanel();			
		}
		return m_wildlifeAnimalPanel;		
	}

	@Override
	public boolean isTab()
	{
		return true;
	}

	@Override
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_CANINE_HERD");
	}

	/**
	 * Returns true when the panel has never been built, since there is nothing to save or discard.
	 * Otherwise the panel decides, and forceSave is passed through to it.
	 */
	@Override
	public boolean saveOrCancel(boolean forceSave)
	{
		if(m_wildlifeAnimalPanel == null)
		{
			return true;			
		}
		return m_wildlifeAnimalPanel.saveOrCancel(forceSave);
	}

	/**
	 * Relies on getComponent having already created the panel, because the field stays null until
	 * then.
	 */
	@Override
	public Vector getToolBar()
	{
		return m_wildlifeAnimalPanel.getToolBar();		
	}

	@Override
	public Vector getSubNavActions()
	{
		// Like getToolBar, this needs the panel from getComponent.
		return m_wildlifeAnimalPanel.getSubNavActions();
	}

	@Override
	public JPanel getStatusBar()
	{
		return m_wildlifeAnimalPanel.getStatusBar();		
	}

	@Override
	public String getHelpID()
	{
		return "canine.main";
	}

	/**
	 * Always false, since the class holds no state that writeObject would need to save.
	 */
	@Override
	public boolean isDirty()
	{
		return false;
	}

	@Override
	public Vector getOptionActions()
	{
		return null;
	}
	
	/**
	 * Assigned only by getComponent, so it stays null until the tab's component is first
	 * requested.
	 */
	private CanineAnimalPanel	m_wildlifeAnimalPanel	= null;
}
