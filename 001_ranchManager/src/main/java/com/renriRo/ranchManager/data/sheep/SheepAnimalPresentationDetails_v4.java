/*
 * Stores the sheep animal category's presentation settings and supplies the SheepAnimalPanel,
 * which is created on first use. The settings are table definitions keyed by table ID, the
 * pedigree LabelFormat, and named sorted string lists such as the one under L_GROUPS.
 * convertFromPrevious takes over the table map and label format of a
 * SheepAnimalPresentationDetails_v3 and starts with no lists. readObject and writeObject share one
 * layout: the table count and definitions, the label format, then the list count followed by each
 * list's key, entry count and entries. Every mutator raises the dirty flag and both stream methods
 * clear it. Display accessors need getComponent called first.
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
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class SheepAnimalPresentationDetails_v4 implements PresentationDetails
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
     * Gives a fresh object one default pedigree label value from the S_DISPLAY_ID_LABEL string,
     * replacing the LabelFormat created by the field initializer.
     */
    public SheepAnimalPresentationDetails_v4() {
    	m_pedigreeLabelFormat = new LabelFormat();
 	   FieldFormatValue value = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
 	   m_pedigreeLabelFormat.appendValue(value);
    }
    
    /**
     * Casts to SheepAnimalPresentationDetails_v3, which throws ClassCastException for any other
     * type. It shares rather than copies that object's table map and label format.
     */
    public void convertFromPrevious(PresentationDetails previousVersion){
    	 SheepAnimalPresentationDetails_v3 prev = (SheepAnimalPresentationDetails_v3)previousVersion;
    	 m_tableDefinitions = prev.getTableDefinitions();
    	 m_pedigreeLabelFormat = prev.getPedigreeLabelFormat();
    	 
    	 m_listData = new Hashtable();
    	 // Unlike a freshly constructed object, converted settings are flagged dirty, so they get
    	 // written out including the list section, which starts empty.
    	 m_isDirty = true;
    }
    
    public void updateTableDefinition(TableDefinition tableDef){
    	m_tableDefinitions.put(tableDef.getTableID(), tableDef);
    	m_isDirty = true;
    }
	Hashtable getTableDefinitions(){
		return m_tableDefinitions;
	}
    public TableDefinition getTableDefinition(String tableDefID){
    	return (TableDefinition)m_tableDefinitions.get(tableDefID);
    }
	
    /**
     * Key under which a groups list can be stored with updateListData and read back with getList.
     */
    public final static String L_GROUPS = "L_GROUPS";
    /**
     * Passing null deletes the list for that key instead of storing null, which Hashtable would
     * reject. In either case the settings become dirty.
     */
    public void updateListData(String listKey, SortedVector data){
    	if (data == null)
    		m_listData.remove(listKey);
    	else
    		m_listData.put(listKey, data);
    	m_isDirty = true;
	}
    /**
     * Returns the stored list itself, or null when the key has no list.
     */
    public SortedVector getList(String listKey){
    	return (SortedVector)m_listData.get(listKey);
    }

	public LabelFormat getPedigreeLabelFormat() { return m_pedigreeLabelFormat; }
	public void setPedigreeLabelFormat(LabelFormat value) { m_pedigreeLabelFormat = value; m_isDirty = true; }

	public void readObject(DataStream file) throws IOException
    {
		int length = file.readInt();
		m_tableDefinitions = new Hashtable();
		for (int idx=0; idx<length; idx++){
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject(file);
			m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		}
		
		// The label format follows the table definitions and comes before the list section,
		// matching the order in writeObject.
		m_pedigreeLabelFormat.readObject(file);
		
		//read list data
		length = file.readInt();
		// Each list is stored as a UTF key, an entry count and then that many UTF strings. For
		// example, the sequence L_GROUPS, 2, North, East rebuilds a two-entry list under L_GROUPS.
		m_listData = new Hashtable();
		for (int idx=0; idx<length; idx++){
			String listKey = file.readUTF();
			//read the list entries
			int listLength = file.readInt();
			SortedVector listData = new SortedVector();
			for (int idx1=0; idx1<listLength; idx1++){
				String listValue = file.readUTF();
				listData.addSortedElement(listValue);
			}
			m_listData.put(listKey, listData);
		}
		
		m_isDirty = false;
    }
	public void writeObject(DataStream file) throws IOException
    {
		file.writeInt(m_tableDefinitions.size());
		Enumeration	values = m_tableDefinitions.elements();
		while (values.hasMoreElements()){
			TableDefinition tableDef = (TableDefinition)values.nextElement();
			tableDef.writeObject(file);
		}
		m_pedigreeLabelFormat.writeObject(file);
		
		//loop through the list of list data and write it out as keyed string arrays
		Enumeration keys = m_listData.keys();
		// The list count is written before any key so that readObject knows how many key blocks
		// follow. Keys come out in Hashtable order, which the reader does not depend on.
		file.writeInt(m_listData.size());
		while (keys.hasMoreElements()){
			String listKey = (String)keys.nextElement();
			file.writeUTF(listKey);
			//write the list entries
			Vector listData = (Vector)m_listData.get(listKey);
			int listLength = listData.size();
			file.writeInt(listLength);
			for (int idx=0; idx<listLength; idx++){
				file.writeUTF((String)listData.get(idx));
			}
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
     * No panel means no pending edits, so this returns true.
     */
    public boolean saveOrCancel(boolean forceSave)
    {
        if (m_sheepAnimalPanel == null)
        	return true;
        return m_sheepAnimalPanel.saveOrCancel(forceSave);
    }

    /**
     * Forwards to the panel without a null check, so getComponent must be called before these four
     * accessors.
     */
    public Vector getToolBar() {return m_sheepAnimalPanel.getToolBar(); }
    public Vector getSubNavActions() {return m_sheepAnimalPanel.getSubNavActions(); }
    public Vector getOptionActions() {return m_sheepAnimalPanel.getOptionActions(); }
    public JPanel getStatusBar() {return m_sheepAnimalPanel.getStatusBar();}
    public String getHelpID() { return "sheep.main"; }
    
    public boolean isDirty(){return m_isDirty;}
    
    /**
     * These fields are package-private, so other classes in this package can reach them directly.
     */
    SheepAnimalPanel				m_sheepAnimalPanel = null;
    Hashtable						m_tableDefinitions = new Hashtable();
    LabelFormat						m_pedigreeLabelFormat = new LabelFormat();
    Hashtable						m_listData = new Hashtable();
    boolean							m_isDirty = false;

}
