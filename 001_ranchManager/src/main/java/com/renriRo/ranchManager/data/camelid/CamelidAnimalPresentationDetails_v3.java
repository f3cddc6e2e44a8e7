/*
 * Adds a pedigree label format to the camelid animal tab's stored table definitions. By default
 * the label holds one FieldFormatValue built from the S_DISPLAY_ID_LABEL string. The stream layout
 * is an int table count, then each table definition, then the label format, and readObject and
 * writeObject must keep that order. convertFromPrevious takes the table map from a
 * CamelidAnimalPresentationDetails_v2 and sets the default label. Table updates and
 * setPedigreeLabelFormat set the dirty flag, and loading or saving clears it. UI methods delegate
 * to a panel built on first request, and synchronization methods do nothing.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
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

public class CamelidAnimalPresentationDetails_v3 implements PresentationDetails {

	/**
	 * Builds the default label here so that a new object can be written, and readObject has an
	 * instance to fill, before anyone sets a label.
	 */
	public CamelidAnimalPresentationDetails_v3() {
		// default pedigree label shows the display ID
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue value = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(value);
	}

	public long getFileLocation() {
		return 0;
	}

	//
	//	PresentationDetails Replacement
	//
	public void convertFromPrevious(PresentationDetails previous) {
		// Throws ClassCastException unless previous is a CamelidAnimalPresentationDetails_v2.
		CamelidAnimalPresentationDetails_v2 oldDetails = (CamelidAnimalPresentationDetails_v2) previous;
		// The map is shared with the old object, not copied.
		m_tableDefinitions = oldDetails.getTableDefinitions();
		// The source object has no label format, so the default is built, exactly as in the
		// constructor.
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue value = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(value);
	}

	public void updateTableDefinition(TableDefinition tableDef) {
		// Entries with the same table ID overwrite each other, keeping one definition per ID.
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}

	public TableDefinition getTableDefinition(String tableName) {
		return (TableDefinition) m_tableDefinitions.get(tableName);
	}

	/**
	 * Returns the live object, so edits made on it directly leave isDirty unchanged; only
	 * setPedigreeLabelFormat marks the change.
	 */
	public LabelFormat getPedigreeLabelFormat() {
		return m_pedigreeLabelFormat;
	}

	public void setPedigreeLabelFormat(LabelFormat value) {
		m_pedigreeLabelFormat = value;
		m_isDirty = true;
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
		// For example, a stream holding 3, then three table definitions, then a label format loads
		// three map entries and then reads the label.
		int tableCount = file.readInt();
		m_tableDefinitions = new Hashtable();
		for ( int x = 0; x < tableCount; x++ ) {
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		// Reads into the existing label object rather than a new one, after the tables, matching
		// the order that writeObject uses.
		m_pedigreeLabelFormat.readObject(file);
		
		m_isDirty = false;
	}

		public void writeObject(DataStream file) throws IOException {
			// The count comes first because readObject needs it to know how many definitions to
			// read before the label format.
			file.writeInt(m_tableDefinitions.size());
			for ( Enumeration values = m_tableDefinitions.elements(); values.hasMoreElements(); ) {
				TableDefinition tableDef = (TableDefinition) values.nextElement();
				tableDef.writeObject(file);
			}

			// Must stay after the tables; moving it would make readObject read label bytes as
			// table data.
			m_pedigreeLabelFormat.writeObject(file);
			
			// Cleared because the stream now matches memory.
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
		// With no panel built there is nothing to save or discard, so true is returned.
		if ( m_camelidAnimalPanel == null )
			return true;
		
		return m_camelidAnimalPanel.saveOrCancel(save);
	}

	public Vector getToolBar() {
		
		// Requires getComponent to have set the panel first, as do the option, sub-navigation and
		// status bar methods.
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

	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * These fields are package-private, so other classes in this package can reach them directly.
	 */
	CamelidAnimalPanel m_camelidAnimalPanel = null;
	Hashtable m_tableDefinitions = new Hashtable();
	/**
	 * Field initializers run before the constructor body, so this empty LabelFormat is replaced by
	 * the constructor's default.
	 */
	LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	boolean m_isDirty = false;

	//
	//	Synchronization Interface Requirements
	//
	public ChangeHistory getChangeHistory(){
		// No change history is kept, and hasSynchChanges always reports no changes, so
		// synchronization never finds anything to send for this tab.
		return null;
	}

	public boolean hasSynchChanges(long timeStamp, String deviceId) {
		return false;
	}

	public boolean processChangesXML(RMXMLFile file, String deviceId, String fileId) throws IOException{
		return false;
	}

	/**
	 * The XML read and write methods are empty, so table definitions and the label format travel
	 * only through the DataStream methods.
	 */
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
