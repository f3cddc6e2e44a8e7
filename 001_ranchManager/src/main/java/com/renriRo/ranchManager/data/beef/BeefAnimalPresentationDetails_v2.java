/*
 * Holds the beef animal category's saved settings and supplies the pieces for its tab. The
 * settings are a map of table definitions keyed by table ID. writeObject puts them on the stream
 * as an int count followed by each definition, and readObject rebuilds the map from that same
 * layout, so the two must change together. convertFromPrevious upgrades a v1 instance by starting
 * with an empty map. updateTableDefinition marks the object dirty, both stream methods clear that
 * flag, and the toolbar, action and status-bar getters forward to a panel that only getComponent
 * creates.
 */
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

public class BeefAnimalPresentationDetails_v2 implements PresentationDetails {

	public long getFileLocation() {
		return 0;
	}

  public Icon getHomeIcon() { return getIcon(); }
  
	public void convertFromPrevious(PresentationDetails previousVersion) {
    
    // The cast throws ClassCastException unless the previous version is a v1 instance; after
    // conversion the map holds no table definitions.
    BeefAnimalPresentationDetails_v1 v1 = (BeefAnimalPresentationDetails_v1) previousVersion;
    
    // create the table defs
    m_tableDefinitions = new Hashtable();
    
	}
  
  public void updateTableDefinition(TableDefinition tableDef) {
    // A definition whose ID is already present replaces the older one; Hashtable rejects a null ID
    // with NullPointerException.
    m_tableDefinitions.put(tableDef.getTableID(), tableDef);
    m_isDirty = true;
  }
  
  public TableDefinition getTableDefinition(String tableDefID) {
    return (TableDefinition) m_tableDefinitions.get(tableDefID);
  }
  
  /**
   * Package-private; BeefAnimalPresentationDetails_v3.convertFromPrevious takes this live map
   * rather than a copy, so both objects then share it.
   */
  Hashtable getTableDefinitions() {
    return m_tableDefinitions;
  }
  
	/**
	 * File location, unique ID and count are not tracked: the setter and counters do nothing and
	 * the getters report 0.
	 */
	public void setFileLocation(long value) { }
	public long getUniqueId() { return 0; }
	public void incrementCount() { }
  public void decrementCount() { }
	public int getCount() { return 0; }

	public void readObject(DataStream file) throws IOException {
    
    // read the table definitions
    int length = file.readInt();
    // A fresh map replaces the old one so no definition from before the read survives; a stream
    // entry repeating an ID overwrites the earlier one, leaving fewer entries than the count read.
    m_tableDefinitions = new Hashtable();
    
    for (int idx = 0; idx < length; idx++) {
      TableDefinition tableDef = new TableDefinition();
      tableDef.readObject(file);
      m_tableDefinitions.put(tableDef.getTableID(), tableDef);
    }
    
    m_isDirty = false;
  }

	public void writeObject(DataStream file) throws IOException {
    
    // write out the table defs
    file.writeInt(m_tableDefinitions.size());
    TableDefinition tableDefinition;
    
    // Definitions go out in Hashtable enumeration order, which is unspecified; readObject keys
    // them by ID again, so the order does not matter on reload.
    for (Enumeration values = m_tableDefinitions.elements() ; values.hasMoreElements() ;) {
			tableDefinition = (TableDefinition) values.nextElement();
			tableDefinition.writeObject(file);
		}
    
    m_isDirty = false;
  }

	public String getTitle() {
		return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
	}

	public CategoryPanel getComponent() {
		// The panel is built on the first call and reused afterward, so every later call returns
		// the same instance.
		if (m_beefAnimalPanel == null)
			m_beefAnimalPanel = new BeefAnimalPanel();

		return m_beefAnimalPanel;
	}

	public boolean isTab() {
		return true;
	}

	public Icon getIcon() {
		return UIConstants.loadImage("I_BEEF_HERD");
	}

	public boolean saveOrCancel(boolean forceSave) {
		// With no panel built there is nothing to pass the request to, so true is returned.
		if (m_beefAnimalPanel == null)
			return true;
		return m_beefAnimalPanel.saveOrCancel(forceSave);
	}

	public Vector getToolBar() {
		// Unlike saveOrCancel, this and the next three getters need getComponent to have built the
		// panel first; before that the field is null and they throw NullPointerException.
		return m_beefAnimalPanel.getToolBar();
	}

	public Vector getSubNavActions() {
		return m_beefAnimalPanel.getSubNavActions();
	}

	public Vector getOptionActions() {
		return m_beefAnimalPanel.getOptionActions();
	}

	public javax.swing.JPanel getStatusBar() { 
		return m_beefAnimalPanel.getStatusBar();
	}

	public String getHelpID() {
		return "beef.main";
	}
	
	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * The XML and change-synchronisation methods do nothing: reads and writes leave the file and
	 * this object untouched, there is no change history, and every sync query returns false.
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
  
  public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
    return false;
  }
  
  public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
    return false;
  }
  
  public boolean hasSynchChanges(long synchStamp, String targetDevice) {
    return false;
  }

	private BeefAnimalPanel m_beefAnimalPanel = null;
  private Hashtable       m_tableDefinitions = new Hashtable();
	private boolean         m_isDirty = false;
}
