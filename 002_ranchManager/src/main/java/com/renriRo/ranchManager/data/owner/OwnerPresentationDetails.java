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
public class OwnerPresentationDetails implements PresentationDetails {

	private Vector m_toolBar = null;
	private OwnerPanel m_ownerPanel = null;
	
	/**
	 * Stored in the binary data, but readXML always replaces it with an empty history.
	 */
	private ChangeHistory m_changeHistory = new ChangeHistory();
	
	public OwnerPresentationDetails()
	{		
	}
	

	/**
	 * Called for data model conversions when the version returned by getPresentationDetailsVersion
	 * differs from the version in the stored data. Starts a new change history.
	 * @param previousVersion
	 */
	public void convertFromPrevious( PresentationDetails previousVersion)
	{
		// The previous version carries nothing to keep, so only a fresh history is started.
		m_changeHistory = new ChangeHistory();
	}
	
	/** OptionAction methods, these don't apply to the owner
	 * 
	 */
	public Vector getOptionActions() {
		return null;
	}
	
	/**
	 * Owner presentation keeps no file position, id or reference count, so these methods return
	 * fixed values or do nothing.
	 */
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
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
	}
	public void writeObject(DataStream file) throws IOException {		
		m_changeHistory.writeObject(file);
	}
	
	/**
	 * @return This returns the user readable title for this designer, this is what appears on tabs and the like.
	 */
	public String getTitle() {
		return UIConstants.loadString("S_OWNER_TITLE");
	}
	
	/**
	 * The panel is created on first request and reused after that.
	 */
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
		// If the panel was never shown there is nothing to save, so this counts as saved.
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
	
	public void writeXML(RMXMLFile file) throws IOException{
		file.writeStartToken("OwnerPresentationDetails");
		file.writeEndToken("OwnerPresentationDetails");
		
	}
	/**
	 * The string overload reads nothing, so the only effect beyond consuming the element is a
	 * reset of the change history.
	 */
	public void readXML(RMXMLFile file) throws IOException{
		readXML(file.readThrough("OwnerPresentationDetails"));
		m_changeHistory = new ChangeHistory();
	}
	
	public void readXML(String data){
		
	}
	/**
	 * Consumes the element and always reports the changes as processed, without looking at id or
	 * baseXMLTag.
	 */
	public boolean processChangesXML(RMXMLFile file, String id, String baseXMLTag) throws IOException{
		readXML(file.readThrough("OwnerPresentationDetails"));
		return true;
	}
	/**
	 * Always writes an empty element and reports success, whatever the stamp.
	 */
	public boolean writeChangesXML(RMXMLFile file, long asOfStamp, String baseXMLTag) throws IOException {
		file.writeStartToken("OwnerPresentationDetails");
		file.writeEndToken("OwnerPresentationDetails");
		return true;
	}


	public ChangeHistory getChangeHistory() {
		return m_changeHistory;
	}


	/**
	 * Never reports pending changes, so writeChangesXML is only reached by other routes.
	 */
	public boolean hasSynchChanges(long asOfStamp, String baseXMLTag) {
		return false;
	}
}
