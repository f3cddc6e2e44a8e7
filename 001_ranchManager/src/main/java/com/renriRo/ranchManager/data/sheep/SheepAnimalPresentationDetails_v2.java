/*
 * Holds the sheep animal category's saved presentation settings, which are a map of
 * TableDefinition objects keyed by table ID, and hands out the SheepAnimalPanel that displays the
 * category. readObject and writeObject store the map as a count followed by each definition, and
 * both clear the dirty flag that updateTableDefinition sets. getComponent creates the panel on
 * first use. The toolbar, navigation, option and status bar accessors forward to it, so
 * getComponent must run before them. Identity, count, file location and XML synchronization
 * members keep no state and return 0, false or null.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class SheepAnimalPresentationDetails_v2 implements PresentationDetails
{
	public long getUniqueId() { return 0; }
	public long getFileLocation() { return 0; }
	public void setFileLocation (long value) { }
    public void incrementCount() {}
    public void decrementCount() {}
    public int getCount() { return 0; }
	/**
	 * Shows the same herd image that getIcon supplies for the category tab.
	 */
	public Icon getHomeIcon()
	{
        return getIcon();
	}
    public boolean hasSynchChanges(long synchStamp, String targetDevice){ return false; }
	//////////////////////////SYNCHRONIZATION/////////////////////////////////////////////////
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException { return false; }
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException { return false; }
    public void readXML(RMXMLFile file) throws IOException {}
    public void readXML(String data) {}
    public void writeXML(RMXMLFile file) throws IOException {}
	public ChangeHistory getChangeHistory() { return null; }

    /**
     * Casts the argument to SheepAnimalPresentationDetails_v1, so any other type throws
     * ClassCastException. Nothing is carried over from it: the table map starts empty and the
     * dirty flag is left as it was.
     */
    public void convertFromPrevious(PresentationDetails previousVersion){
    	 SheepAnimalPresentationDetails_v1 prev = (SheepAnimalPresentationDetails_v1)previousVersion;
    	 m_tableDefinitions = new Hashtable();
    }
    
    /**
     * Replaces any definition that has the same table ID, so each ID holds at most one definition.
     */
    public void updateTableDefinition(TableDefinition tableDef){
    	m_tableDefinitions.put(tableDef.getTableID(), tableDef);
    	m_isDirty = true;
    }
    public TableDefinition getTableDefinition(String tableDefID){
    	return (TableDefinition)m_tableDefinitions.get(tableDefID);
    }
	/**
	 * Package-private and returns the live map rather than a copy, so
	 * SheepAnimalPresentationDetails_v3.convertFromPrevious ends up sharing these same
	 * definitions.
	 */
	Hashtable getTableDefinitions(){
		return m_tableDefinitions;
	}

	public void readObject(DataStream file) throws IOException
    {
		// This is the count that writeObject wrote. If two stored definitions share a table ID,
		// the later one wins, so the map can end up smaller than this count.
		int length = file.readInt();
		m_tableDefinitions = new Hashtable();
		for (int idx=0; idx<length; idx++){
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		// Freshly loaded settings match the stream, so they are not dirty.
		m_isDirty = false;
    }
	public void writeObject(DataStream file) throws IOException
    {
		file.writeInt(m_tableDefinitions.size());
		// Hashtable enumeration order is unspecified, which does not matter because readObject
		// keys each definition by its own table ID.
		Enumeration	values = m_tableDefinitions.elements();
		while (values.hasMoreElements()){
			TableDefinition tableDef = (TableDefinition)values.nextElement();
			tableDef.writeObject(file);
		}
		m_isDirty = false;
    }

  //ITEMS FOR DISPLAY
    public String getTitle() { return UIConstants.loadString ("S_SHEEP_ANIMAL_TITLE"); }
    public CategoryPanel getComponent()
    {
    	if (m_sheepAnimalPanel == null)
    		m_sheepAnimalPanel = new SheepAnimalPanel ();
        return m_sheepAnimalPanel;
    }
    public boolean isTab() { return true; }
    public Icon getIcon(){return UIConstants.loadImage ("I_SHEEP_HERD"); }
    /**
     * If no panel has been created there are no edits to save or cancel, so the check passes with
     * true.
     */
    public boolean saveOrCancel(boolean forceSave)
    {
        if (m_sheepAnimalPanel == null)
        	return true;
        return m_sheepAnimalPanel.saveOrCancel(forceSave);
    }

    /**
     * Relies on getComponent having created the panel. Before that, these four accessors throw
     * NullPointerException.
     */
    public Vector getToolBar() {return m_sheepAnimalPanel.getToolBar(); }
    public Vector getSubNavActions() {return m_sheepAnimalPanel.getSubNavActions(); }
    public Vector getOptionActions() {return m_sheepAnimalPanel.getOptionActions(); }
    public JPanel getStatusBar() {return m_sheepAnimalPanel.getStatusBar();}
    public String getHelpID() { return "sheep.main"; }
    
    public boolean isDirty(){return m_isDirty;}
    
    private SheepAnimalPanel		m_sheepAnimalPanel = null;
    private Hashtable				m_tableDefinitions = new Hashtable();
    private boolean					m_isDirty = false;

}
