package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.owner.OwnerPanel;
import com.renriRo.ranchManager.ui.owner.UIConstants;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The Owner Presentation details use the OwnerPanel as the default display for a new table.
 * 
 */
public class OwnerPresentationDetails_v1 implements PresentationDetails {

	private Vector m_toolBar = null;
	/**
	 * Created lazily by getComponent and reused.
	 */
	private OwnerPanel m_ownerPanel = null;
	
	public OwnerPresentationDetails_v1()
	{		
	}
	

	/**
	 * Called for data model conversions when the version returned by getPresentationDetailsVersion
	 * differs from the version in the stored data. Does nothing here.
	 * @param previousVersion
	 */
	public void convertFromPrevious( PresentationDetails previousVersion)
	{
		
	}
	
	/** OptionAction methods, these don't apply to the owner
	 * 
	 */
	public Vector getOptionActions() {
		return null;
	}
	
	public boolean isDirty() {
		return false;
	}
	public long getFileLocation() {
		return 0;
	}
	public void setFileLocation(long fileLocation) {
		
	}
	public long getUniqueId() {
		return 0;
	}
	public void incrementCount() {
		
	}
	public void decrementCount() {
		
	}
	public int getCount() {
		return 0;		
	}
	public boolean isTab() {
		return false;
	}
	/** PresentationDetails Methods */
	public void readObject(DataStream file) throws IOException {
	}
	public void writeObject(DataStream file) throws IOException {		
	}
	
	/**
	 * @return This returns the user readable title for this designer, this is what appears on tabs and the like.
	 */
	public String getTitle() {
		return UIConstants.loadString("S_OWNER_TITLE");
	}
	
	public CategoryPanel getComponent() {
		if (m_ownerPanel == null)
		{
			m_ownerPanel = new OwnerPanel();
		}
		return m_ownerPanel;
	}
	
	/**
	 * @return This returns the icon to display in a tab for this designer
	 */
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_OWNER");
	}
	/**
	 * Return true if this interface saved;
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		// A panel never shown has nothing to save, so report success.
		if (m_ownerPanel == null)
		{
			return true;
		}
		
		return m_ownerPanel.saveOrCancel(forceSave);
	}
	/** 
	 *Return the toolbar for this plugin, this will be added and removed.
	 */
	public Vector getToolBar()
	{
		return m_toolBar;
	}
	public JPanel getStatusBar()
	{
		return null;
	}
	
	public String getHelpID() {
		return "owner.main";
	}
	
	// not used this is an option not a navigation
	public Vector getSubNavActions() {
		return null;
	}
	
	/**
	 * The XML methods do nothing; this version takes no part in XML exchange.
	 */
	public void writeXML(RMXMLFile file) throws IOException{
		
	}
	public void readXML(RMXMLFile file) throws IOException{
		
	}
	
	public void readXML(String data){
		
	}
	public ChangeHistory getChangeHistory() {
		// this object shouldn't be used, exists for version handling only
		return null;
	}
	/**
	 * No change history exists here, so no incremental changes are read or written.
	 */
	public boolean processChangesXML(RMXMLFile file, String id, String baseXMLTag) throws IOException {
		return false;
	}


	public boolean writeChangesXML(RMXMLFile file, long asOfStamp, String baseXMLTag) throws IOException {
		return false;
	}


	public boolean hasSynchChanges(long asOfStamp, String baseXMLTag) {
		return false;
	}

}
