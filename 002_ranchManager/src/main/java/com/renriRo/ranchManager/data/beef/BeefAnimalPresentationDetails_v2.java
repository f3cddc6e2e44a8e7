package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This class holds the presentation details for the beef animal library
 * 
 * 
 */
public class BeefAnimalPresentationDetails_v2 implements PresentationDetails {

	/**
	 * The second stored format, which holds only table definitions.
	 */
	public long getFileLocation() {
		return 0;
	}

	public void convertFromPrevious(PresentationDetails previousVersion) {
		// v1 holds no data, so conversion only starts an empty table definition map; the cast
		// still requires a v1 object.
		BeefAnimalPresentationDetails_v1 v1 = (BeefAnimalPresentationDetails_v1) previousVersion;
		m_tableDefinitions = new Hashtable();
	}

	public void updateTableDefinition(TableDefinition tableDef) {
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}

	public TableDefinition getTableDefinition(String tableDefID) {
		return (TableDefinition) m_tableDefinitions.get(tableDefID);
	}

	/**
	 * Get the table definitions
	 * 
	 * @return the definitions
	 */
	Hashtable getTableDefinitions() {
		return m_tableDefinitions;
	}

	public void setFileLocation(long value) {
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

	/**
	 * The stored form is an int count followed by that many table definitions, keyed by table ID
	 * once read; it must match writeObject.
	 */
	public void readObject(DataStream file) throws IOException {
		// read the table definitions
		int length = file.readInt();
		m_tableDefinitions = new Hashtable();
		for (int idx = 0; idx < length; ++idx) {
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			// A repeated table ID replaces the earlier definition, so the map can end up smaller
			// than the stored count.
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException {
		file.writeInt(m_tableDefinitions.size());
		Enumeration values = m_tableDefinitions.elements();
		while (values.hasMoreElements()) {
			TableDefinition tableDef = (TableDefinition) values.nextElement();
			tableDef.writeObject(file);
		}
		m_isDirty = false;
	}

	/**
	 * Method to get the title associated with this panel
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
	}

	/**
	 * Method to get the beef animal panel
	 * 
	 * @return the Beef Animal Panel
	 */
	public CategoryPanel getComponent() {
		if (m_beefAnimalPanel == null) {
			m_beefAnimalPanel = new BeefAnimalPanel();
		}
		return m_beefAnimalPanel;
	}

	/**
	 * Method to return whether or not this component is a tab
	 * 
	 * @return true if this component is a tab
	 */
	public boolean isTab() {
		return true;
	}

	/**
	 * Return the icon for this Tab
	 */
	public Icon getIcon() {
		return UIConstants.loadImage("I_BEEF_HERD");
	}

	/**
	 * Method to process cancel or save
	 * 
	 * @param forceSave
	 *            true if this is a forced save
	 * @return true if this panel is ready to be exited
	 */
	public boolean saveOrCancel(boolean forceSave) {
		if (m_beefAnimalPanel == null) {
			return true;
		}
		return m_beefAnimalPanel.saveOrCancel(forceSave);
	}

	/**
	 * Method to get the tool bar associated with this details object
	 * 
	 * @return the tool bar buttons
	 */
	public Vector getToolBar() {
		// Throws NullPointerException until getComponent has created the panel.
		return m_beefAnimalPanel.getToolBar();
	}

	/**
	 * Method to get the sub nav actions associated with this details object
	 * 
	 * @return the sub nav actions
	 */
	public java.util.Vector getSubNavActions() {
		return m_beefAnimalPanel.getSubNavActions();
	}

	/**
	 * Method to get the action buttons
	 * 
	 * @return the action buttons associated with this panel
	 */
	public java.util.Vector getOptionActions() {
		return m_beefAnimalPanel.getOptionActions();
	}

	/**
	 * Method to get the status bar. The status bar is a JPanel of components
	 * with heights equal to the preferred height of the status bar
	 * 
	 * @return the component
	 */
	public JPanel getStatusBar() {
		return m_beefAnimalPanel.getStatusBar();
	}

	/**
	 * Method to get the id for this object in the help menu
	 */
	public String getHelpID() {
		return "beef.main";
	}

	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * XML and synch methods do nothing here; this version is never synchronized.
	 */
	public void writeXML(RMXMLFile file) throws IOException {
	}

	public void readXML(RMXMLFile file) throws IOException {
	}

	public void readXML(String data) {
	}

	public ChangeHistory getChangeHistory() {
		return null;
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice,
			String incomingObjectId) throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		return false;
	}

	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
		return false;
	}
	private BeefAnimalPanel m_beefAnimalPanel = null;
	private Hashtable m_tableDefinitions = new Hashtable();
	private boolean m_isDirty = false;

}
