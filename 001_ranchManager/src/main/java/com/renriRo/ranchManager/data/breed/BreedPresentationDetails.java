/*
 * Presentation state for the breed category. It builds one BreedPanel on first use and forwards
 * toolbar, sub-navigation, status bar and save/cancel requests to it, and it supplies the title,
 * scaled icons and help id. The only persisted state is a ChangeHistory, written and read in
 * binary form. In XML it writes an empty BreedPresentationDetails element, and when reading it
 * skips that element and starts a new change history.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.breed.BreedPanel;
import com.renriRo.ranchManager.ui.breed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BreedPresentationDetails implements PresentationDetails {
	private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;
	/**
	 * Replaced by a new instance in convertFromPrevious, readObject and readXML, so a history
	 * fetched earlier through getChangeHistory may no longer be the live one.
	 */
	private ChangeHistory m_changeHistory = new ChangeHistory();

	public BreedPresentationDetails() {
		super();
	}
	/**
	 * Nothing is carried over from previousVersion; only a new empty change history is set.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion) {
		m_changeHistory = new ChangeHistory();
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
	/**
	 * Loads the image, scales it smoothly to 21x21 adjusted by UIHelper's scaling, and builds a
	 * new ImageIcon on every call; the home icon does the same at 44x44.
	 */
	public Icon getIcon() {
		Image image = 
			UIConstants.loadImage("I_BREED").getImage().
			getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}		
	public Icon getHomeIcon() {
		Image image = 
			UIConstants.loadImage("I_BREED_ROUND").getImage().
			getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(image);		
	}		
	/**
	 * Replaces the history before reading so nothing from an earlier read survives; the read
	 * mirrors writeObject, which writes only the history.
	 */
	public void readObject(DataStream datafile) throws java.io.IOException {
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(datafile);
	}
	public void writeObject(DataStream datafile) throws java.io.IOException {
		m_changeHistory.writeObject(datafile);
	}
	/**
	 * With no panel built yet there is nothing to save or cancel, so success is reported.
	 */
	public boolean saveOrCancel(boolean save){
		if (m_breedPanel == null) {
			return true;
		}
		return m_breedPanel.saveOrCancel(save);	
	}
	/**
	 * This and the next two delegates need the panel that getComponent builds; before that call
	 * m_breedPanel is null.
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
	/**
	 * Writes an empty element; no presentation state goes into XML.
	 */
	public void writeXML(RMXMLFile file) throws java.io.IOException {
		file.writeStartToken("BreedPresentationDetails");
		file.writeEndToken("BreedPresentationDetails");
	}
	/**
	 * Reads through the element, passes its content to readXML(String), which ignores it, and then
	 * starts a new change history.
	 */
	public void readXML(RMXMLFile file) throws java.io.IOException {
		readXML(file.readThrough("BreedPresentationDetails"));		
		m_changeHistory = new ChangeHistory();				
	}
	public void readXML(String xmlStream){
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#processChangesXML(RMXMLFile,String,String)
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {	
		// Consumes the incoming element and reports success for any device or object id.
		readXML(file.readThrough("BreedPresentationDetails"));
		return true;
	}	
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeChangesXML(RMXMLFile,long,String)
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {	
		// Writes the same empty element and reports success whatever the stamp or device.
		file.writeStartToken("BreedPresentationDetails");
		file.writeEndToken("BreedPresentationDetails");
		return true;
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
	 */
	public ChangeHistory getChangeHistory() {
		return m_changeHistory;
	}			
}
