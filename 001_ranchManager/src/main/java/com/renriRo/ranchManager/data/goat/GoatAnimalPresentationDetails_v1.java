/*
 * Implements PresentationDetails with no stored data. Its binary and XML read and write methods do
 * nothing, so a read consumes nothing from the stream. Its sync methods report no changes and
 * refuse incoming ones by returning false. Only the UI members do real work, through a panel
 * created on first use and an unscaled herd icon.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class GoatAnimalPresentationDetails_v1 implements PresentationDetails 
{     
	public long getFileLocation()
	{
		return 0;
	}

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

	public void readObject(DataStream file) throws java.io.IOException 
	{
	}

	public void writeObject(DataStream file) throws java.io.IOException 
	{
	}

	//UI methods
	public String getTitle() 
	{
		return UIConstants.loadString("S_GOAT_ANIMAL_TITLE");
	}

	/**
	 * The panel is built once on first call and then reused.
	 */
	public CategoryPanel getComponent() 
	{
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
		// The image is returned unscaled, and getHomeIcon reuses it.
		return UIConstants.loadImage("I_GOAT_HERD");
	}

	public Icon getHomeIcon()
	{
		return getIcon();
	}

	/**
	 * With no panel built yet there is nothing to save, so this returns true.
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		if (m_goatAnimalPanel == null)
		{
			return true;
		}
		return m_goatAnimalPanel.saveOrCancel(forceSave);
	}  

	/**
	 * This and the other panel delegates throw NullPointerException if getComponent has not run
	 * yet.
	 */
	public Vector getToolBar()
	{
		return m_goatAnimalPanel.getToolBar();       
	}

	public Vector getSubNavActions()
	{
		return m_goatAnimalPanel.getSubNavActions();
	}

	public Vector getOptionActions()
	{
		// Callers have to handle null option actions.
		return null;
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
		// Always reports clean because no setter exists to change state.
		return false;
	}

	private GoatAnimalPanel m_goatAnimalPanel = null;

	public ChangeHistory getChangeHistory()
	{
		// Returns null rather than an empty history, so callers must check for it.
		return null;
	}

	//XML abstract methods
	public void writeXML(RMXMLFile file) throws IOException
	{

	}

	public void readXML(RMXMLFile file) throws IOException
	{

	}

	public void readXML(String data)
	{

	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}

	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}

}
