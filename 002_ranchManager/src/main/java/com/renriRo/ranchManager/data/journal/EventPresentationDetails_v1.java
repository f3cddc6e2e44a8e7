/*
 * Gives the journal event category the same title, icon, help id and EventPanel handling as
 * EventPresentationDetails, but holds no persisted state of its own. readObject and writeObject
 * move no bytes and the XML methods read and write nothing. The change-synchronization methods
 * return false, and getChangeHistory returns null. getToolBar and getSubNavActions depend on
 * getComponent having created the panel first.
 */
package com.renriRo.ranchManager.data.journal;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.journal.EventPanel;
import com.renriRo.ranchManager.ui.journal.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class EventPresentationDetails_v1 implements PresentationDetails
{

	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		//  nothing to convert
	}
	public Vector getOptionActions()
	{
		return null;
	}
	public boolean isDirty()
	{
		return false;
	}
	public String getTitle()
	{
		return UIConstants.loadString("S_JOURNAL_TITLE");
	}
	public CategoryPanel getComponent()
	{
		// A new panel replaces any earlier one on every call, and the delegating methods below use
		// whichever was created last.
		m_eventPanel = new EventPanel();
		return m_eventPanel;
	}
	public boolean isTab()
	{
		return false;
	}
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_EVENT");
	}
	public void readObject(DataStream file) throws IOException
	{
	}
	public void writeObject(DataStream file) throws IOException
	{
	}
	public boolean saveOrCancel(boolean forceSave)
	{
		if(m_eventPanel == null)
			return true;
		return m_eventPanel.saveOrCancel(forceSave);
	}
	public Vector getToolBar()
	{
		return m_eventPanel.getToolBar();
	}
	public javax.swing.JPanel getStatusBar()
	{
		return null;
	}
	public String getHelpID()
	{
		return "events.main";
	}
	public Vector getSubNavActions()
	{
		return m_eventPanel.getSubNavActions();
	}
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
	public ChangeHistory getChangeHistory()
	{
		return null;
	}
	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}
	private Vector m_toolBar = null;
	private EventPanel m_eventPanel = null;
}
