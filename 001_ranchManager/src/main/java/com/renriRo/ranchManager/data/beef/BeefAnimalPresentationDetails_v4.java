/*
 * Holds the beef animal category's saved settings and supplies the pieces for its tab. The
 * settings are table definitions keyed by ID, a CCIA flag and a pedigree label format. The stream
 * layout is an int count, each table definition, the flag, then the label format, and readObject
 * and writeObject must keep that order. A new instance's label format starts with one display-ID
 * value, and convertFromPrevious takes v3's map and flag and builds the same default format. The
 * setters and updateTableDefinition mark the object dirty, and stream reads or writes clear it.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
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

public class BeefAnimalPresentationDetails_v4 implements PresentationDetails {

/**
 * Builds the default pedigree format, a single value made from 0 and the localised display-ID
 * label; it replaces the empty format made by the field initializer.
 */
public BeefAnimalPresentationDetails_v4() {
  m_pedigreeLabelFormat = new LabelFormat();
  FieldFormatValue displayValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
  m_pedigreeLabelFormat.appendValue(displayValue);
}

public Icon getHomeIcon() { return getIcon(); }

public long getFileLocation() {
		return 0;
	}


	public void convertFromPrevious(PresentationDetails previousVersion) {
    
    // Throws ClassCastException unless given a v3 instance; the table map is shared with it, not
    // copied, while the label format, which v3 does not have, gets the same default the
    // constructor builds.
    BeefAnimalPresentationDetails_v3 v3 = (BeefAnimalPresentationDetails_v3) previousVersion;
    
    m_tableDefinitions = v3.getTableDefinitions();
    m_enableCCIA = v3.getCCIAValue();
    m_pedigreeLabelFormat = new LabelFormat();
    
    FieldFormatValue displayValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
    m_pedigreeLabelFormat.appendValue(displayValue);
	}
  
  public void updateTableDefinition(TableDefinition tableDef) {
    m_tableDefinitions.put(tableDef.getTableID(), tableDef);
    m_isDirty = true;
  }
  
  public TableDefinition getTableDefinition(String tableDefID) {
    return (TableDefinition) m_tableDefinitions.get(tableDefID);
  }
  
  /**
   * Returns the live map, which BeefAnimalPresentationDetails_v5.convertFromPrevious takes over
   * without copying.
   */
  Hashtable getTableDefinitions() {
    return m_tableDefinitions;
  }
  
  public boolean getCCIAValue() { return m_enableCCIA; }
  public void setCCIAValue(boolean value) { m_enableCCIA = value; m_isDirty = true; } 
  public LabelFormat getPedigreeLabelFormat() { return m_pedigreeLabelFormat; }
  /**
   * Stores the given object itself; a null value would make writeObject fail with
   * NullPointerException.
   */
  public void setPedigreeLabelFormat(LabelFormat value) { m_pedigreeLabelFormat = value; m_isDirty = true; }
  
	/**
	 * Location, ID and count are not tracked: the setter and counters are empty and the getters
	 * return 0.
	 */
	public void setFileLocation(long value) { }
	public long getUniqueId() { return 0; }
	public void incrementCount() { }
  public void decrementCount() { }
	public int getCount() { return 0; }

	public void readObject(DataStream file) throws IOException {
    // read the table definitions
    int length = file.readInt();
    // A fresh map discards earlier definitions; a repeated ID in the stream keeps only the last
    // definition read.
    m_tableDefinitions = new Hashtable();
    
    for (int idx = 0; idx < length; idx++) {
      TableDefinition tableDef = new TableDefinition();
      tableDef.readObject(file);
      m_tableDefinitions.put(tableDef.getTableID(), tableDef);
    }
    
    // read CCIA
    m_enableCCIA = file.readBoolean();
    // Read into the existing format object, whether the constructor's default or one set earlier,
    // rather than a new one; it must come after the flag to match writeObject.
    m_pedigreeLabelFormat.readObject(file);
    m_isDirty = false;
  }

	public void writeObject(DataStream file) throws IOException {
    // write out the table defs
    file.writeInt(m_tableDefinitions.size());
    TableDefinition tableDefinition;
    
    for (Enumeration values = m_tableDefinitions.elements() ; values.hasMoreElements() ;) {
			tableDefinition = (TableDefinition) values.nextElement();
			tableDefinition.writeObject(file);
		}
    
    // write out cia
    file.writeBoolean(m_enableCCIA);
    // Last in the layout, after the flag, as readObject expects.
    m_pedigreeLabelFormat.writeObject(file);
    
    m_isDirty = false;
  }

	public String getTitle() {
		return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
	}

	public CategoryPanel getComponent() {
		// Built once on first request and reused for every later call.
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
		// With no panel yet, true is returned without asking anything.
		if (m_beefAnimalPanel == null)
			return true;
		return m_beefAnimalPanel.saveOrCancel(forceSave);
	}

	public Vector getToolBar() {
		// Assumes getComponent has created the panel; the field is null until then, as it is for
		// the next three getters.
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
	 * The XML and change-sync methods do nothing: no data moves, no change history is kept, and
	 * every sync query returns false.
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
  private boolean         m_enableCCIA = false;
	private LabelFormat     m_pedigreeLabelFormat = new LabelFormat();
	private boolean         m_isDirty = false;
}
