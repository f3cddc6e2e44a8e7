package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.account.AccountPanel;
import com.renriRo.ranchManager.ui.account.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Earlier form of the account details. It stores nothing in the stream or XML, and
 * convertFromPrevious in the newer form ignores its contents.
 */
public class AccountPresentationDetails_v1 implements PresentationDetails
{
	private AccountPanel m_accountPanel = null; // account component

	////////////////////////////////////////
	// Implementation of PresentationDetails interface
	////////////////////////////////////////

	/** Called on an earlier version of the details object so they can be converted to the newest version.
	 * @param other previous version of this object.
	 */
	public void convertFromPrevious(PresentationDetails other)
	{
	}

	/** Has this data changed since the last synch?
	 * @param stamp The historical synchronization time stamp.
	 * @param deviceSerial Serial number of the device that we are synchronizing with.
	 */
	public boolean hasSynchChanges(long stamp, String deviceSerial)
	{
		return false;
	}

	/** return the Actions defining the setting fields
	 * @return the list of Actions
	 */
	public Vector getOptionActions()
	{
		return null;
	}
	/** Determine if the account menu has modified and needs to be saved
	 */
	public boolean isDirty()
	{
		return false;
	}
	/** Get the localized title of this category.
	 *@return The title of the category.
	 */
	public String getTitle()
	{
		return(UIConstants.loadString("S_ACCOUNT_TITLE"));
	}

	
	/** gets the component to be displayed in the contentPane
	 * @return the component
	 */
	public CategoryPanel getComponent()
	{
		if (m_accountPanel == null) m_accountPanel = new AccountPanel();
		return m_accountPanel;
	}
	public boolean isTab()
	{
		return false;
	}

	/** gets the account icon
	 * @return the icon
	 */	
	public Icon getIcon()
	{
		// The icon is returned unscaled, and the home icon reuses it.
		return UIConstants.loadImage("I_ACCOUNT");
	}

	public Icon getHomeIcon()
	{
		return getIcon();
	}

	/** Nothing is stored in the DataStream for this version.
	 * @param ds DataStream
	 * @throws IOException
	 */
	public void readObject(DataStream ds) throws IOException
	{
	}
	
	/** Nothing is written to the DataStream for this version.
	 * @param ds DataStream
	 * @throws IOException
	 */
	public void writeObject(DataStream ds) throws IOException
	{
	}
	
	/** When the page is switched or saved,
	 *  ensures that the data is either saved or cancelled (go back to original)
	 * @return
	 */
	public boolean saveOrCancel(boolean save)
	{
		// When the panel was never built, nothing was edited, so the switch is allowed.
		if (m_accountPanel == null) return true;

		return(m_accountPanel.saveOrCancel(save));
	};

	
	  /*
	   * Get the category specific toolBar for the page. There should be only one instance of the tool bar returned.
	   * @return Vector of Vector of RanchManagerActions to be put on the toolBar.
	   */
	public Vector getToolBar()
	{
		// Assumes getComponent has already run; otherwise m_accountPanel is null here. The same
		// holds for getSubNavActions and getStatusBar.
		return m_accountPanel.getToolBar();		
		
	}

	
	/*
	* Get the SubNavigation Actions for the page. These are Actions which will be displayed in the CategoryPanel.
	* @return Vector of Vector of RanchManagerActions to be shown as SubNavigation choices.
	*/
	public Vector getSubNavActions()
	{
		return m_accountPanel.getSubNavActions();
	}

	
	  /**
	   * Get the status bar panel for the page.
	   * @return The status bar panel.
	   */
	public JPanel getStatusBar()
	{
	return m_accountPanel.getStatusBar();
	}

	
	  /**
	   * Gets the identifier used for the help system relative to the root of the help system.
	   *@return The relative id of the help topic.
	   */
	public String getHelpID()
	{
	  return("account.main");
	}
	
	/** This version writes no XML.
	 * @param xml RMXMLFile
	 * @throws IOException
	 */
	public void writeXML(RMXMLFile xml) throws IOException {
	}

	/** This version reads no XML.
	 * @param xml RMXMLFile
	 * @throws IOException
	 */
	public void readXML(RMXMLFile xml) throws IOException {
	}

	public void readXML(String data) {
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		// Reads nothing from the file and returns false, so the incoming element is not consumed.
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long stamp, String deviceSerial) throws IOException {
		// Writes no element and returns false.
		return false;
	}
	
	public ChangeHistory getChangeHistory()
	{
		// This version keeps no change history; callers get null.
		return null;
	}

}
