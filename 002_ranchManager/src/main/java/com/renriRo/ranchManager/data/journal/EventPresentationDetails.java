/*
 * Supplies the journal's event category to the main window: title, icon and help id come from
 * fixed keys, and getComponent builds the EventPanel that the toolbar, sub-navigation and save
 * calls delegate to. The only persisted state is a ChangeHistory, which readObject and writeObject
 * stream in binary form. The XML paths write or consume an empty EventPresentationDetails element
 * and start a fresh history. getComponent must run before getToolBar or getSubNavActions, because
 * m_eventPanel stays null until then.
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

public class EventPresentationDetails implements PresentationDetails
{

	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		//  nothing to convert
		m_changeHistory = new ChangeHistory();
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
		// Each call builds a new panel and replaces the stored one, so saveOrCancel, getToolBar
		// and getSubNavActions act on the panel handed out last.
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
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
	}
	public void writeObject(DataStream file) throws IOException
	{
		m_changeHistory.writeObject(file);
	}
	public boolean saveOrCancel(boolean forceSave)
	{
		// With no panel ever created there is no pending edit, so the call reports that it may
		// proceed.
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
		// Start and end tokens with nothing between: the element carries no attributes or
		// children, and readXML and processChangesXML only consume it through readThrough.
		file.writeStartToken("EventPresentationDetails");

		file.writeEndToken("EventPresentationDetails");
	}
	public void readXML(RMXMLFile file) throws IOException
	{
		readXML(file.readThrough("EventPresentationDetails"));
		
		// The XML form carries no history, so reading it replaces whatever history was held with
		// an empty ChangeHistory.
		m_changeHistory = new ChangeHistory();
	}
	public void readXML(String data)
	{
	}
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		// The element is read and its text ignored; the method returns true without applying
		// anything.
		readXML(file.readThrough("EventPresentationDetails"));
		return true;
	}
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		file.writeStartToken("EventPresentationDetails");
		file.writeEndToken("EventPresentationDetails");
		return true;
	}
	public ChangeHistory getChangeHistory()
	{
		return m_changeHistory;
	}
	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}
	private Vector m_toolBar = null;
	private EventPanel m_eventPanel = null;
	private ChangeHistory m_changeHistory = new ChangeHistory();
}
