/*
 * Keeps the sheep animal category's presentation settings: table definitions keyed by table ID,
 * plus the LabelFormat used for pedigree labels. It also supplies the SheepAnimalPanel, which is
 * built on first use. The constructor and convertFromPrevious both give the label format one
 * default value from the S_DISPLAY_ID_LABEL string, and convertFromPrevious also takes over the
 * table map of a SheepAnimalPresentationDetails_v2. readObject and writeObject share one stream
 * layout: the table count and definitions, then the label format. Both clear the dirty flag that
 * the update and set methods raise. Display accessors forward to the panel and need getComponent
 * called first.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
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

public class SheepAnimalPresentationDetails_v3 implements PresentationDetails
{
	public long getUniqueId() { return 0; }
	public long getFileLocation() { return 0; }
	public void setFileLocation (long value) { }
    public void incrementCount() {}
    public void decrementCount() {}
    public int getCount() { return 0; }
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
     * Builds the default pedigree label so that a fresh object has one before anything is read. It
     * replaces the LabelFormat created by the field initializer.
     */
    public SheepAnimalPresentationDetails_v3() {
    	m_pedigreeLabelFormat = new LabelFormat();
 	   FieldFormatValue value = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
 	   m_pedigreeLabelFormat.appendValue(value);
    }
    
    /**
     * Casts the argument to SheepAnimalPresentationDetails_v2, so other types throw
     * ClassCastException. It keeps that object's map itself rather than a copy, so later table
     * changes here also show in the source. The label format is rebuilt exactly as the constructor
     * does it, and the dirty flag is not raised.
     */
    public void convertFromPrevious(PresentationDetails previousVersion){
    	 SheepAnimalPresentationDetails_v2 prev = (SheepAnimalPresentationDetails_v2)previousVersion;
    	 m_tableDefinitions = prev.getTableDefinitions();
    	 
    	 m_pedigreeLabelFormat = new LabelFormat();
    	 FieldFormatValue value = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
    	 m_pedigreeLabelFormat.appendValue(value);
    }
    
    public void updateTableDefinition(TableDefinition tableDef){
    	m_tableDefinitions.put(tableDef.getTableID(), tableDef);
    	m_isDirty = true;
    }
    public TableDefinition getTableDefinition(String tableDefID){
    	return (TableDefinition)m_tableDefinitions.get(tableDefID);
    }
	/**
	 * Returns the live map; SheepAnimalPresentationDetails_v4.convertFromPrevious takes the map
	 * over through this method.
	 */
	Hashtable getTableDefinitions(){
		return m_tableDefinitions;
	}
	public LabelFormat getPedigreeLabelFormat() { return m_pedigreeLabelFormat; }
	/**
	 * Stores the reference it is given, not a copy, and marks the settings dirty so they get
	 * written out.
	 */
	public void setPedigreeLabelFormat(LabelFormat value) { m_pedigreeLabelFormat = value; m_isDirty = true; }

	public void readObject(DataStream file) throws IOException
    {
		// Uses the same count-then-definitions layout as writeObject. Duplicate table IDs collapse
		// to the last definition read.
		int length = file.readInt();
		m_tableDefinitions = new Hashtable();
		for (int idx=0; idx<length; idx++){
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		
		// Reads into the existing label format object, so the stream must hold the label directly
		// after the last table definition, which is where writeObject puts it.
		m_pedigreeLabelFormat.readObject(file);
		
		m_isDirty = false;
    }
	public void writeObject(DataStream file) throws IOException
    {
		file.writeInt(m_tableDefinitions.size());
		// Enumeration order does not matter to the reader, which keys each definition by its table
		// ID.
		Enumeration	values = m_tableDefinitions.elements();
		while (values.hasMoreElements()){
			TableDefinition tableDef = (TableDefinition)values.nextElement();
			tableDef.writeObject(file);
		}
		// Written after every table definition, because readObject expects the label format in
		// that position.
		m_pedigreeLabelFormat.writeObject(file);
		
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
     * If the panel was never made there is nothing pending, so this reports success.
     */
    public boolean saveOrCancel(boolean forceSave)
    {
        if (m_sheepAnimalPanel == null)
        	return true;
        return m_sheepAnimalPanel.saveOrCancel(forceSave);
    }

    /**
     * These forward to the panel without a null check, so they rely on getComponent having been
     * called.
     */
    public Vector getToolBar() {return m_sheepAnimalPanel.getToolBar(); }
    public Vector getSubNavActions() {return m_sheepAnimalPanel.getSubNavActions(); }
    public Vector getOptionActions() {return m_sheepAnimalPanel.getOptionActions(); }
    public JPanel getStatusBar() {return m_sheepAnimalPanel.getStatusBar();}
    public String getHelpID() { return "sheep.main"; }
    
    public boolean isDirty(){return m_isDirty;}
    
    private SheepAnimalPanel		m_sheepAnimalPanel = null;
    private Hashtable				m_tableDefinitions = new Hashtable();
    private LabelFormat				m_pedigreeLabelFormat = new LabelFormat();
    private boolean					m_isDirty = false;

}
