package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Presentation settings for the beef animal tab: table definitions, the CCIA flag, the pedigree
 * label format, the calving year end and the list columns. The dirty flag is set by every setter
 * and cleared only by readObject and writeObject.
 */
public class BeefAnimalPresentationDetails_v6 implements PresentationDetails
{
    public static final String L_GROUPS = "L_GROUPS";


	public BeefAnimalPresentationDetails_v6()
	{
		super();
		
        // The default pedigree label shows only the display ID. A stored format replaces it in
        // convertFromPrevious, and readObject reads into it in place.
        m_pedigreeLabelFormat = new LabelFormat();
        FieldFormatValue displayValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
        m_pedigreeLabelFormat.appendValue(displayValue);
        
        // Default calving year end: day 31, month 7. The day is set before the month. How Date
        // numbers months is not shown here.
        m_calvingYearEnd.setDay(31);
        m_calvingYearEnd.setMonth(7);
	}

	/************** BEGIN PresentationDetails METHODS ***********************/

	/**
	 * Get the location of the file containing the entity within the data file.
	 *  
	 * @return the location of this entity within the data file
	 */
	public long getFileLocation() { return 0; }
	
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// Only a BeefAnimalPresentationDetails_v5 is accepted; any other type throws
		// ClassCastException. The tables, label format and date are shared with the old object,
		// not copied.
		BeefAnimalPresentationDetails_v5 v5 = (BeefAnimalPresentationDetails_v5)previousVersion;
		
		m_tableDefinitions = v5.getTableDefinitions();
		m_enableCCIA = v5.getCCIAValue();
		m_pedigreeLabelFormat = v5.getPedigreeLabelFormat();
        m_calvingYearEnd = v5.getCalvingYearEnd();
        
		// Version 5 carries no list data, so the lists start empty after conversion.
		m_listData = new Hashtable();

		// Marked dirty so the converted form is written out on the next save even though nothing
		// was edited.
		m_isDirty = true;  // Force a save
	}
	
	/**
	 * Update or add a new table definition to the animal attributes category for the beef category
	 * 
	 * @param tableDef The table definition to be added or updated
	 */
	public void updateTableDefinition(TableDefinition tableDef)
	{
		// Keyed by table ID, so a definition with an existing ID replaces the old one.
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		
		m_isDirty = true;
	}
	public TableDefinition getTableDefinition(String tableDefID)
	{
		return (TableDefinition)(m_tableDefinitions.get(tableDefID));
	}
	/**
	 * Update the list for a specific list column in the animal attributes table
	 * 
	 * @param listKey The key ID of the list being updated
	 * @param data The list data.  If null then remove the list from the list collection
	 */
	public void updateListData(String listKey, SortedVector data)
	{
	    // A null list removes the key; an empty list is stored and written as zero entries.
	    if (data == null)
            m_listData.remove(listKey);
	    else
            m_listData.put(listKey, data);	    
	    m_isDirty = true;
	}
	/**
	 * Returns null when no list has been stored under the key.
	 */
	public SortedVector getList(String listKey)
	{
	    return (SortedVector) m_listData.get(listKey);  
	}
	
    /**
     * Package access; returns the live map, not a copy, so v6 conversion shares it.
     */
    Hashtable getTableDefinitions() { return m_tableDefinitions; }
    public boolean getCCIAValue() { return m_enableCCIA; }
    public void setCCIAValue(boolean value)
    { 
        m_enableCCIA = value;
        m_isDirty = true;
    }
    public LabelFormat getPedigreeLabelFormat() { return m_pedigreeLabelFormat; }
    public void setPedigreeLabelFormat(LabelFormat value)
    { 
        m_pedigreeLabelFormat = value;
        m_isDirty = true;
    }
    public Date getCalvingYearEnd() { 	return m_calvingYearEnd; }  // Beef category function
    public void setCalvingYearEnd(Date value) 
    { 
        m_calvingYearEnd = value; 
        m_isDirty = true;
    }

	/**
	 * Tell the entity the location of this entity within the data file.
	 * NOTE: Call may be ignored by some entities depending on their configuration.
	 * 
	 * @param fileLocation the location of this entity in the data file
	 */
	public void setFileLocation(long fileLocation) {}

	/**
	 * Get the unique ID for this entity
	 * 
	 * @return the unique ID of the entity
	 */
	public long getUniqueId() { return 0; }

	/**
	 * Increment the number of entities referencing this entity
	 */
	public void incrementCount() {}

	/**
	 * Decrement the number of entities referencing this entity
	 */
	public void decrementCount() {}

	/**
	 * Get the number of entities referencing this entity
	 */
	public int getCount() { return 0; }

	/**
	 * Read record information from the data file
	 * 
	 * @param file File from which to read the object information
	 * 
	 * @exception IOException
	 */
	public void readObject(DataStream file) throws IOException
	{
        // The field order here must match writeObject exactly: tables, CCIA flag, label format,
        // calving date, then lists.
        int length = file.readInt();
        m_tableDefinitions = new Hashtable();
        for (int idx=0; idx<length; ++idx)
        {
            TableDefinition tableDef = new TableDefinition();
            tableDef.readObject(file);
            // If two stored tables share an ID, the one read last wins.
            m_tableDefinitions.put(tableDef.getTableID(), tableDef);
        }
        
        m_enableCCIA = file.readBoolean();
        // The label format and date are filled in place, so their existing objects must not be
        // null.
        m_pedigreeLabelFormat.readObject(file);
        m_calvingYearEnd.readObject(file);
        
        length = file.readInt();
        m_listData = new Hashtable();
        for (int idx=0; idx<length; ++idx)
        {
            // Each list is written as a key, a count, then that many UTF strings.
            String listKey = file.readUTF();    // List ID
            int listLength = file.readInt();
            SortedVector listData = new SortedVector();
            for (int idx1=0; idx1 < listLength; ++idx1)
            {
                String listValue = file.readUTF();
                // Values are inserted in sorted order as they are read, so file order does not
                // matter.
                listData.addSortedElement(listValue);
            }
            
            m_listData.put(listKey, listData);
        }

		// A freshly read object matches the file, so it is not dirty.
		m_isDirty = false;

	}

	/**
	 * Write record information to the data file
	 * 
	 * @param file File to which to write the object information
	 * 
	 * @exception IOException
	 */
	public void writeObject(DataStream file) throws IOException
	{
        // The table ID is not written separately; readObject recovers it from each definition.
        file.writeInt(m_tableDefinitions.size());
        for (Enumeration values = m_tableDefinitions.elements(); values.hasMoreElements();)
        {
            TableDefinition tableDef = (TableDefinition)(values.nextElement());
            tableDef.writeObject(file);
        }

        file.writeBoolean(m_enableCCIA);
        m_pedigreeLabelFormat.writeObject(file);
        m_calvingYearEnd.writeObject(file);
                
        // The list count is written before the keys are walked. Hashtable enumeration order is
        // unspecified, so the list order in the file can vary between saves.
        Enumeration keys = m_listData.keys();
        file.writeInt(m_listData.size());
        while (keys.hasMoreElements())
        {
            String listKey = (String)keys.nextElement();
            file.writeUTF(listKey);
            
            // Every stored value must be a Vector of Strings, or the casts here throw
            // ClassCastException.
            Vector listData = (Vector)m_listData.get(listKey);
            int listLength = listData.size();
            file.writeInt(listLength);
            for (int idx=0; idx<listLength; ++idx)
                file.writeUTF((String)listData.get(idx));
        }
        
		m_isDirty = false;
	}

	/** 
	 * Get the tab title
	 * 
	 * @returns returns title
	 */
	public String getTitle()
	{
	    return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
	}

	/**
	 * Get the component responsible for managing the information on the
	 * tab.  Null components are acceptable if part of a category.
	 * 
	 * @return the component associated with this preferences object
	 */
	public CategoryPanel getComponent()
	{
		// The panel is created lazily and kept. Later calls return the same panel.
		if (m_beefAnimalPanel == null)
		    m_beefAnimalPanel = new BeefAnimalPanel();
		
		return m_beefAnimalPanel;
	}

	/**
	 * Determine if these presentation details should have their own tab,
	 * or if they should be part of a category.
	 * 
	 * @return true if the presentation details should be a tab
	 */
	public boolean isTab()
	{
	    return true;
	}

	/**
	 * Returns the icon associated with this preferences component
	 * 
	 * @return the icon to be associated with this category panel
	 */
	public Icon getIcon()
	{
	    return UIConstants.loadImage("I_BEEF_HERD");
	}
	
	/**
	 * Allows the presenter to save any updates to preferences found in the
	 * GUI and then to remove the component from the GUI.
	 *
	 * @param force If true then the save must occur, otherwise, cancellation is allowed.
	 *  
	 * @return true if saved and removed from GUI, false otherwise
	 */
	public boolean saveOrCancel(boolean force)
	{
	    // If the panel was never created there is nothing to save, so it counts as saved.
	    if (m_beefAnimalPanel == null)
	        return true;
	    
	    return m_beefAnimalPanel.saveOrCancel(force);
	}
	
	/**
	 * Get the toolbar configuration for this entity type
	 * 
	 * @return the collection of toolbar buttons
	 */
	public Vector getToolBar()
	{
	    // This and the following panel getters assume getComponent has already run; otherwise
	    // m_beefAnimalPanel is null and the call throws NullPointerException.
	    return m_beefAnimalPanel.getToolBar();
	}
	
	/**
	 * Get the sub navigation toolbar configuration for this entity type
	 * 
	 * @return the collection of subNav buttons
	 */
	public Vector getSubNavActions()
	{
	    return m_beefAnimalPanel.getSubNavActions();
	}

	/**
	 * Get the options menu configuration for this entity type
	 * 
	 * @return the collection of menu items
	 */
	public Vector getOptionActions()
	{
	    return m_beefAnimalPanel.getOptionActions();
	}
	
	/**
	 * Each panel has the right to provide a status bar for which they wholly control the contents to. 
	 * If this method returns null then the status bar is left in it's default state, otherwise, it is
	 * replaced by the Panel provided in this method.
	 * 
	 * @return the status bar to be presented or null if the status bar is not to be updated.
	 */
	public JPanel getStatusBar()
	{
	    return m_beefAnimalPanel.getStatusBar();
	}

	/**
	 * Get the help ID for this plug-in
	 * 
	 * @return the help ID
	 */
	public String getHelpID()
	{
		return "beef.main";
	}
	
	/**
	 * Determine if changes are pending for this entity
	 * 
	 * @return true if change has occurred to the entity, false otherwise
	 */
	public boolean isDirty()
	{
	    return m_isDirty;
	}
	
	/****** BEGIN MOBILE/WEB SUPPORT ******/

	/**
	 * Write the record to the RMXMLFile object
	 * 
	 * @param file Destination RMXMLFile object
	 * 
	 * @exception IOException
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
		// TODO: Complete this
	}

	/**
	 * Read the record from the RMXMLFile object
	 * 
	 * @param file Source RMXMLFile object
	 * 
	 * @exception IOException
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
		// TODO: Complete this
	}

	public void readXML(String data) {}

	/**
	 * Get the change history for the given entity if tracking is supported.
	 * 
	 * @return the ChangeHistory object if auditing is supported, null otherwise
	 */
	public ChangeHistory getChangeHistory()
	{
		return null;
	}

	/**
	 * Process the changes from a Mobile Ranch Manager XMLFile
	 * 
	 * @param file XMLFile to update
     * @param incomingDevice device ID from which the changes are being processed
     * @param incomingObjectId object ID for the entity being processed
     * 
	 * @exception IOException
	 * 
	 * @return If the entity should be added, true, otherwise false
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException 
	{
		return false;
	}

	/**
	 * Write the changes to a Mobile Ranch Manager XMLFIle
	 * 
	 * @param file XMLFile to write differences to
	 * @param synchStamp the synchronization stamp from which changes are written
	 * @param targetDevice device for which the changes are being written
	 * 
	 * @exception IOException
	 * 
	 * @return true if changes were written, false otherwise
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}
		
	/**
	 * Check to see if the category has changes that require synchronization
	 * 
	 * @param synchStamp the synchronization stamp from which changes are checked
	 * @param targetDevice device for which the changes are being written
	 * 
	 * @return true if changes require synchronization, false otherwise
	 */
	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}

    /****** END MOBILE/WEB SUPPORT ******/

	

	/************** END PresentationDetails METHODS ***********************/

	private BeefAnimalPanel m_beefAnimalPanel = null;
    /**
     * Maps a table ID to its TableDefinition.
     */
    private Hashtable m_tableDefinitions = new Hashtable();

    private boolean m_enableCCIA = false;           // Enable the use of CCIA data

    // Beef Attributes
    private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
    private Date m_calvingYearEnd = new Date();
    
    // Lists collection (key = list column key, value = list of values)
    protected Hashtable m_listData = new Hashtable();

	
	/**
	 * Starts clean. Construction alone does not require a save.
	 */
	private boolean m_isDirty = false;
}
