package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.account.AccountPanel;
import com.renriRo.ranchManager.ui.account.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Account category details. Of all its state, only the change history is stored, in both the
 * stream and the XML forms.
 */
public class AccountPresentationDetails implements PresentationDetails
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
		// The previous version carries no history, so conversion starts with an empty one.
		m_changeHistory = new ChangeHistory();
	}
	/** Has this data changed since the last synch?
	 * @param stamp The historical synchronization time stamp.
	 * @param deviceSerial Serial number of the device that we are synchronizing with.
	 */
	public boolean hasSynchChanges(long stamp, String deviceSerial)
	{
		// Always reports no synch changes, so the account category adds nothing to an outgoing
		// synch on this basis.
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

	
	/** gets the component to be displayed in the ContentPane
	 * @return the component
	 */
	public CategoryPanel getComponent()
	{
		// The panel is built lazily on first request and then reused.
		if (m_accountPanel == null) m_accountPanel = new AccountPanel();
		return m_accountPanel;
	}
	public boolean isTab()
	{
		return false;
	}

	/** gets the Account icon
	 * @return the icon
	 */	
	public Icon getIcon()
	{
		Image icon = UIConstants.loadImage("I_ACCOUNT").getImage();
		// A 21 by 21 base size is scaled through UIHelper so the icon follows the display scaling.
		icon = icon.getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return(new ImageIcon(icon));
	}

	 /*
	  * Get the home icon for this category.
	  * The icon will be centered in the "round background"
	  *@return The icon.
	  */
	  public Icon getHomeIcon()
	  {
		 Image image = UIConstants.loadImage("I_ACCOUNT_ROUND").getImage();
		 // The home icon uses a 44 by 44 base size, scaled the same way.
		 image = image.getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		 return new ImageIcon(image);
	 }

	/** Read the settings form the DataStream
	 * @param ds DataStream
	 * @throws IOException
	 */
	public void readObject(DataStream ds) throws IOException
	{
		// A fresh history is created before reading, so nothing from the previous state is kept.
		m_changeHistory = new ChangeHistory();
		
		// only the changeHistory is stored
		m_changeHistory.readObject(ds);
	}
	
	/** write the settings to a dataStream
	 * @param ds DataStream
	 * @throws IOException
	 */
	public void writeObject(DataStream ds) throws IOException
	{
		// only the changeHistory is stored
		m_changeHistory.writeObject(ds);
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
		// Assumes getComponent has already run; before that m_accountPanel is null and this call
		// throws. The same applies to getSubNavActions and getStatusBar.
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
	
	/** Write the setting parameters as XML. Only an empty element is written.
	 * @param xml RMXMLFile
	 * @throws IOException
	 */
	public void writeXML(RMXMLFile xml) throws IOException {
		xml.writeStartToken("AccountPresentationDetails");
		xml.writeEndToken("AccountPresentationDetails");		
	}

	/** Read the settings form the XML
	 * @param xml RMXMLFile
	 * @throws IOException
	 */
	public void readXML(RMXMLFile xml) throws IOException {
		String tokenName = "AccountPresentationDetails";
		// Consumes the element through its end tag so the reader is placed after it; the content
		// is not used, and the history is reset.
		String data = xml.readThrough(tokenName);
		readXML(data);
		m_changeHistory = new ChangeHistory();

	}

	/** read the settings from an XML string.
	 * @param data String
	 */
	public void readXML(String data) {
		// nothing to read
	}

	/** Merges a presentation from an incoming synch.
	 * @param file The XML file positioned to the start tag of the category.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		String tokenName = "AccountPresentationDetails";
		// The element is read through so the synch stream stays aligned; always reported as
		// processed.
		String data = file.readThrough(tokenName);
		readXML(data);
		return true;
	}

	/** Write out the changes we need to send to the other device as a result of the synchronization.
	 * @param file The XML file to write the changes to.
	 * @param stamp The time of the last synch.
	 * @param deviceSerial Serial number of the device that we are synchronizing with.
	 */
	public boolean writeChangesXML(RMXMLFile file, long stamp, String deviceSerial) throws IOException {
		file.writeStartToken("AccountPresentationDetails");
		file.writeEndToken("AccountPresentationDetails");
		return true;
	}
	
	private ChangeHistory	m_changeHistory = new ChangeHistory();
	/** Get the changes history for this record.
	*/
	public ChangeHistory getChangeHistory()
	{
		return m_changeHistory;
	}

}
