/*
 * Provides the camelid animal tab's title, icon, help ID and panel to the main window, but stores
 * no data of its own. Persistence, counting, file location and synchronization methods are all
 * empty or return fixed values. getComponent builds the panel the first time it is called. The
 * toolbar, sub-navigation and status bar methods then delegate to that panel, so getComponent must
 * be called before them. saveOrCancel reports success while no panel exists.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class CamelidAnimalPresentationDetails_v1 implements PresentationDetails {

	public long getFileLocation() {
		return 0;
	}

	//
	//	PresentationDetails Replacement
	//
	public void convertFromPrevious(PresentationDetails previous) {
	}

	public void setFileLocation(long offset){
		return;
	}

	public long getUniqueId(){
		return 0;
	}

		public void incrementCount(){

	}

	public void decrementCount(){

	}

	public int getCount(){

	return 0;
	}	


	/**
	 * Reads nothing, so the stream is left positioned where this object's data would start;
	 * writeObject likewise writes nothing, so this object takes up no bytes in the stream.
	 */
	public void readObject(DataStream file) throws IOException {
		return;
	}

		public void writeObject(DataStream file) throws IOException {
		return;
	}

	public String getTitle() {
		return UIConstants.loadString("S_CAMELID_ANIMAL_TITLE");
	}

	/**
	 * The panel is built on first request and the same instance is returned on every later call.
	 */
	public CategoryPanel getComponent() {
		if ( m_camelidAnimalPanel == null )
			m_camelidAnimalPanel = new CamelidAnimalPanel();
		
		return m_camelidAnimalPanel;
	}
	
	public boolean isTab(){
		return true;
	}
	public Icon getIcon() {
		return UIConstants.loadImage("I_CAMELID_HERD");
	}

	public Icon getHomeIcon(){
		return getIcon();
	}


		/**
		 * With no panel built there are no edits to save or discard, so true is returned.
		 */
		public boolean saveOrCancel(boolean save) {
		if ( m_camelidAnimalPanel == null )
			return true;
		
		return m_camelidAnimalPanel.saveOrCancel(save);
	}

	/**
	 * Relies on getComponent having run first, because only getComponent sets the panel field.
	 */
	public Vector getToolBar() {
		
		return m_camelidAnimalPanel.getToolBar();
	}

	public Vector getOptionActions() {
		
		// No option actions are offered for this tab.
		return null;
	}

	public Vector getSubNavActions() {
		return m_camelidAnimalPanel.getSubNavActions();
	}

	public JPanel getStatusBar() {
		return m_camelidAnimalPanel.getStatusBar();
	}

	public String getHelpID(){
		return "camelid.main";	
	}

	private CamelidAnimalPanel m_camelidAnimalPanel = null;
	
	/**
	 * Always false, since this object holds nothing that could change.
	 */
	public boolean isDirty()
	{
		return false;
	}

	//
	//	Synchronization Interface Requirements
	//
	public ChangeHistory getChangeHistory(){
		return null;
	}

	public boolean hasSynchChanges(long timeStamp, String deviceId) {
		return false;
	}

	public boolean processChangesXML(RMXMLFile file, String deviceId, String fileId) throws IOException{
		return false;
	}

	public void readXML(RMXMLFile file) throws IOException {
	}

	public void readXML(String content) {
	}

	public boolean writeChangesXML(RMXMLFile file, long timeStamp, String deviceId) throws IOException{
		return false;
	}

	public void writeXML(RMXMLFile file) throws IOException {
	}
}
