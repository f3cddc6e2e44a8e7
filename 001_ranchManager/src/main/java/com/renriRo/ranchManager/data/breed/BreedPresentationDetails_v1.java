/*
 * Presentation details for breeds with no persisted state: binary and XML reads and writes do
 * nothing, getChangeHistory returns null, and both change-XML methods report false. It builds one
 * BreedPanel on first use and forwards toolbar, sub-navigation, status bar and save/cancel
 * requests to it. Its icon is the loaded image as is, and the home icon is that same icon.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.breed.BreedPanel;
import com.renriRo.ranchManager.ui.breed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class BreedPresentationDetails_v1 implements PresentationDetails {
	private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;

	public BreedPresentationDetails_v1() {
		super();
	}
	/**
	 * There is nothing to convert, so the instance keeps its default empty state.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion) {
	}
	public Icon getHomeIcon() {
		// The home view reuses the ordinary icon, so both look the same.
		return getIcon();
	}		
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#hasSynchChanges(long,String)
	 */
	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
		return false;
	}
	public boolean isDirty() {
		return false;
	}
	public String getTitle() {
		return UIConstants.loadString("S_BREED_TITLE");
	}
	/**
	 * Creates the panel on the first call and returns that same panel afterwards.
	 */
	public CategoryPanel getComponent() {
		if (m_breedPanel == null) {
			m_breedPanel = new BreedPanel();
		}
		return m_breedPanel;
	}
	public boolean isTab() {
		return false;
	}
	public Icon getIcon() {
		return UIConstants.loadImage("I_BREED");
	}		
	/**
	 * Reads no bytes, just as writeObject writes none.
	 */
	public void readObject(DataStream datafile) throws java.io.IOException {		

	}
	public void writeObject(DataStream datafile) throws java.io.IOException {
	}

	/**
	 * Without a panel nothing is pending, so true is returned.
	 */
	public boolean saveOrCancel(boolean save){
		if (m_breedPanel == null) {
			return true;
		}
		return m_breedPanel.saveOrCancel(save);	
	}
	/**
	 * This and the next two delegates need the panel that getComponent builds.
	 */
	public Vector getToolBar() {
		return m_breedPanel.getToolBar();
	}
	public Vector getSubNavActions() {
		return m_breedPanel.getSubNavActions();
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getOptionActions()
	 */
	public Vector getOptionActions() {
		return null;
	}
	public JPanel getStatusBar() {
		return m_breedPanel.getStatusBar();
	}
	public String getHelpID() {
		return "breed.main";
	}	
	
	public void writeXML(RMXMLFile file) throws java.io.IOException {
	}
	public void readXML(RMXMLFile file) throws java.io.IOException {
	}
	public void readXML(String xmlStream){
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
	 */
	public ChangeHistory getChangeHistory() {
		// No change history is kept, so callers get null here.
		return null;
	}		
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#processChangesXML(RMXMLFile,String,String)
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {	
		// Incoming changes are not processed; false is returned and nothing is read.
		return false;
	}	
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeChangesXML(RMXMLFile,long,String)
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {	
		// Writes nothing and reports false for any stamp or device.
		return false;
	}
}
