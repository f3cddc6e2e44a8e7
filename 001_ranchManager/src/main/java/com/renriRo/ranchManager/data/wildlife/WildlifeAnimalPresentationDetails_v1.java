/*
 * The oldest wildlife presentation format, which holds no data: every persistence and
 * synchronization method is a no-op returning false, null or 0. Only the UI parts remain, lazily
 * creating the wildlife panel and passing toolbar, sub-navigation, save/cancel and status bar
 * requests to it.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class WildlifeAnimalPresentationDetails_v1 implements PresentationDetails
{
  //: VARIABLE DECLARATION
  private WildlifeAnimalPanel m_wildlifeAnimalPanel = null;

  public WildlifeAnimalPresentationDetails_v1()
  {
  }
  
  // REFACTOR: REMOVE ALL THIS FILE FUNCTIONALITY FROM PRESENTATION OBJECTS
  // REMOVE UNIUE ID
  public long getFileLocation()  { return 0; }
  public void setFileLocation(long fileLocation) { }
  public long getUniqueId() { return 0; }
  public void incrementCount() { }
  public void decrementCount() { }
  public int getCount() { return 0; }
  /**
   * Nothing to migrate, since this format keeps no state.
   */
  public void convertFromPrevious(PresentationDetails pDetails) { }
  public void readObject(DataStream is) throws IOException
  {
  }
  public void writeObject(DataStream os) throws IOException
  {
  }
  /**
   * Nothing is read or written, so saving this format stores no settings.
   */
  public void readXML(RMXMLFile is) throws IOException { }
  public void readXML(String fileName) { }
  public void writeXML(RMXMLFile file) throws IOException { }

  /**
   * Returning false means no change records are ever produced for synchronization.
   */
  public boolean writeChangesXML(RMXMLFile file, long synchIndexStamp, String deviceId) throws IOException
  {
    return false;
  }

  public boolean processChangesXML(RMXMLFile file, String deviceId, String entityId) throws IOException
  {
    return false;
  }

  public boolean hasSynchChanges(long synchIndexStamp, String targetDeviceId)
  {
    return false;
  }

  public ChangeHistory getChangeHistory()
  {
    return null;
  }

  public boolean isDirty()
  {
    return false;
  }
	///////////////////////////////////////////////////////////////
  //
  // GENERAL PUBLIC PRESENTATION METHODS
  //
	///////////////////////////////////////////////////////////////
	public String getTitle()
	{
		return UIConstants.loadString("S_WILDLIFE_ANIMAL_TITLE");
	}
	public CategoryPanel getComponent()
	{
		// The panel is created on first request; the other panel accessors assume this has
		// happened.
		if (m_wildlifeAnimalPanel == null) m_wildlifeAnimalPanel = new WildlifeAnimalPanel();
		return m_wildlifeAnimalPanel;
	}
	public boolean isTab()
	{
		return true;
	}
	public Icon getIcon()
	{
		// Returns the image unscaled, unlike the later format.
		return UIConstants.loadImage("I_WILDLIFE_HERD");
	}
  public Icon getHomeIcon()
  {
    // The same icon is used on the home screen.
    return getIcon();
  }
	public boolean saveOrCancel(boolean isSave)
	{
		// With no panel yet there is nothing to save or cancel, so this reports success.
		if (m_wildlifeAnimalPanel == null) return true;
		return m_wildlifeAnimalPanel.saveOrCancel(isSave);
	}
	public Vector getToolBar()
	{
		return m_wildlifeAnimalPanel.getToolBar();
	}
  public Vector getSubNavActions()
  {
    return m_wildlifeAnimalPanel.getSubNavActions();
  }
  public Vector getOptionActions()
   { return null; }
	public JPanel getStatusBar()
	{
		return m_wildlifeAnimalPanel.getStatusBar();
	}
	public String getHelpID()
	{
		return "wildlife.main";
	}
}
