/*
 * Keeps the camelid animal tab's table definitions, keyed by table ID, and stores them in a
 * DataStream as an int count followed by each definition. updateTableDefinition sets the dirty
 * flag and readObject and writeObject clear it, so isDirty reports edits made since the last load
 * or save. convertFromPrevious replaces a CamelidAnimalPresentationDetails_v1, which holds no
 * tables, with an empty map. UI methods delegate to a panel that is built on first request.
 * Synchronization methods do nothing and report no changes.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class CamelidAnimalPresentationDetails_v2 implements PresentationDetails {

	public long getFileLocation() {
		return 0;
	}

	//
	//	PresentationDetails Replacement
	//
	public void convertFromPrevious(PresentationDetails previous) {
		// Throws ClassCastException unless previous is a CamelidAnimalPresentationDetails_v1;
		// nothing is copied from it, because that class holds no data.
		CamelidAnimalPresentationDetails_v1 oldDetails = (CamelidAnimalPresentationDetails_v1) previous;
		m_tableDefinitions = new Hashtable();
	}

	/**
	 * Replaces any definition already stored under the same table ID, so the map keeps one entry
	 * per ID; Hashtable rejects a null ID with NullPointerException.
	 */
	public void updateTableDefinition(TableDefinition tableDef) {
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}

	public TableDefinition getTableDefinition(String tableName) {
		// Returns null when no definition is stored under tableName.
		return (TableDefinition) m_tableDefinitions.get(tableName);
	}

	/**
	 * Returns the live map rather than a copy, so CamelidAnimalPresentationDetails_v3 shares it
	 * when converting and later changes affect both objects.
	 */
	Hashtable getTableDefinitions() {
		return m_tableDefinitions;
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


	public void readObject(DataStream file) throws IOException {
		// For example, a stream holding 2 followed by two definitions gives a map with two
		// entries; if two definitions share an ID, the one read last is kept.
		int tableCount = file.readInt();
		// A fresh map is made, so definitions held before loading do not survive.
		m_tableDefinitions = new Hashtable();
		for ( int x = 0; x < tableCount; x++ ) {
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		
		// Cleared because memory now matches the stream.
		m_isDirty = false;
	}

		public void writeObject(DataStream file) throws IOException {
			file.writeInt(m_tableDefinitions.size());
			// Hashtable enumeration order is unspecified, so the definitions may be written in any
			// order; readObject keys each one by ID, so order does not matter on reading.
			for ( Enumeration values = m_tableDefinitions.elements(); values.hasMoreElements(); ) {
				TableDefinition tableDef = (TableDefinition) values.nextElement();
				tableDef.writeObject(file);
			}
			
			m_isDirty = false;
	}

	public String getTitle() {
		return UIConstants.loadString("S_CAMELID_ANIMAL_TITLE");
	}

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


		public boolean saveOrCancel(boolean save) {
		if ( m_camelidAnimalPanel == null )
			return true;
		
		return m_camelidAnimalPanel.saveOrCancel(save);
	}

	/**
	 * As with the other delegating methods, getComponent must have set the panel first.
	 */
	public Vector getToolBar() {
		
		return m_camelidAnimalPanel.getToolBar();
	}

	public Vector getOptionActions() {
		return m_camelidAnimalPanel.getOptionActions();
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
	 * Starts as an empty map so that lookups and updates work before any load or conversion.
	 */
	private Hashtable m_tableDefinitions = new Hashtable();
	private boolean m_isDirty = false;
	public boolean isDirty() {
		return m_isDirty;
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
