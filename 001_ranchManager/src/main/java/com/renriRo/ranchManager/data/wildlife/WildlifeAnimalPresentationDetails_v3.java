/*
 * Holds the saved layout settings for the wildlife animal view: table definitions keyed by table
 * ID and a pedigree label format, with a dirty flag and a lazily built panel. The constructor and
 * convertFromPrevious both start the label format with a single display-ID value. The stream form
 * is the table count, then each definition, then the label format, so readObject and writeObject
 * must keep that order. convertFromPrevious takes over a v2 object's table map;
 * updateTableDefinition and setPedigreeLabelFormat set the dirty flag, and reads and writes clear
 * it. The panel getters need getComponent to run first, and the location, count, synch and XML
 * methods are stubs.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;

import java.util.Hashtable;

public class
    WildlifeAnimalPresentationDetails_v3
    implements 
        PresentationDetails
    {    
    //==========================================================================
        /**
         * Creates a new instance of WildlifeAnimalPresentationDetails_v3
         */
        public
    WildlifeAnimalPresentationDetails_v3
        ()
        {
        // Replaces the format made by the field initializer so that the default holds exactly the
        // one value appended below.
        m_pedigreeLabelFormat = new LabelFormat();
        // Created against the new format, with its label text loaded from the UI string resources.
        FieldFormatValue display = new FieldFormatValue
                (
                 m_pedigreeLabelFormat, 
                 0, 
                 UIConstants.loadString("S_DISPLAY_ID_LABEL")
                );
        
        // Without this append, the default label format would hold no values.
        m_pedigreeLabelFormat.appendValue(display);
        } // END constructor
        
        
        
    //==========================================================================
        public javax.swing.Icon
    getHomeIcon
        ()
        {
        return(getIcon());
        } // END: getHomeIcon()

        
    //==========================================================================
        public boolean
    hasSynchChanges
        (
         long   synchStamp,
         String targetDevice
        )
        {
        // Always false, so no synchronisation changes are ever reported.
        return(false);
        } // END hasSynchChanges

        
    //==========================================================================
        public long
    getFileLocation
        ()
        {
        return(0);
        } // END: getFileLocation
    
        
    //==========================================================================
        public void
    convertFromPrevious
        (
        PresentationDetails previousVersion
        )
        {
        // Throws ClassCastException unless previousVersion is a
        // WildlifeAnimalPresentationDetails_v2.
        WildlifeAnimalPresentationDetails_v2 pd_v2 = (WildlifeAnimalPresentationDetails_v2)previousVersion;
        
        // Takes the v2 object's own map rather than a copy, so both objects share the same
        // definitions afterwards.
        m_tableDefinitions         = pd_v2.getTableDefinitions();
        // Gives the converted settings the same one-value default the constructor builds, and the
        // dirty flag is not set by conversion.
        m_pedigreeLabelFormat      = new LabelFormat();
        FieldFormatValue display   = new FieldFormatValue
                (
                 m_pedigreeLabelFormat, 
                 0, 
                 UIConstants.loadString("S_DISPLAY_ID_LABEL")
                );
        
        m_pedigreeLabelFormat.appendValue(display);
        } // END convertFromPrevious


        
    //==========================================================================
        public void
    updateTableDefinition
        (TableDefinition tableDef
        )
        {
        // Replaces any definition with the same table ID, and Hashtable throws
        // NullPointerException for a null ID or definition.
        m_tableDefinitions.put(tableDef.getTableID(), tableDef);
        m_isDirty = true;
        } // END updateTableDefinition
   
    
    //==========================================================================
        public TableDefinition
    getTableDefinition
        (
         String tableDefID
        )
        {
        // Returns null for an unknown ID.
        return((TableDefinition)m_tableDefinitions.get(tableDefID));
        } // END getTableDefinition
       

    //==========================================================================
        public LabelFormat
    getPedigreeLabelFormat
        ()
        {
        // Returns the stored instance itself, so edits made through it change these settings
        // without setting the dirty flag.
        return(m_pedigreeLabelFormat);
        } // END getPedigreeLabelFormat

    
    //==========================================================================
        public void
    setPedigreeLabelFormat
        (
         LabelFormat value
        )
        {
        // readObject and writeObject call into this format, so it must not be null when they run.
        m_pedigreeLabelFormat   = value;
        m_isDirty               = true;
        } // END setPedigreeLabelFormat

   
    //==========================================================================
        public void
    setFileLocation
        (
         long value
        )
        {
        } // END: setFileLocation
    
        
    //==========================================================================
        public long
    getUniqueId
        ()
        {
        // Always 0, and the counting methods below do nothing, so getCount also stays 0.
        return(0);
        } // END: getUniqueId
    
        
    //==========================================================================
        public void
    incrementCount
        ()
        {
        } // END: incrementCount
    
        
    //==========================================================================
        public void
    decrementCount
        ()
        {
        } // END decrementCount
    
        
    //==========================================================================
        public int
    getCount
        ()
        {
        return(0);
        } // END: getCount
    
        
    //==========================================================================
        public void
    readObject
        (
        DataStream  file
        )
        throws java.io.IOException
        {
        
        // v3
        int length = 0;
        // The v3 layout begins with the number of table definitions that follow.
        length = file.readInt();;
        
        // A fresh map drops the definitions held before the read, and a repeated ID in the stream
        // keeps only the later entry.
        m_tableDefinitions = new java.util.Hashtable();
        
        for (int idx = 0; idx < length; idx++)
            {
            TableDefinition tableDef = new TableDefinition();
            tableDef.readObject(file);
            
            m_tableDefinitions.put(tableDef.getTableID(), tableDef);
            } // END for length
        
        // Read in place into the existing format after all the definitions, matching writeObject's
        // order.
        m_pedigreeLabelFormat.readObject(file);
        // Loaded state matches the stream, so nothing is pending.
        m_isDirty = false;
        } // END: readObject

    
    //==========================================================================
        public void
    writeObject
        (
        DataStream  file
        ) 
        throws java.io.IOException
        {
        // The count comes first so that readObject knows how many definitions to read before the
        // label format.
        file.writeInt(m_tableDefinitions.size());
        
        // Enumeration order is not fixed, but each entry is keyed by its own ID on reload, so the
        // order does not matter.
        java.util.Enumeration values = m_tableDefinitions.elements();
        while(values.hasMoreElements())
            {
            TableDefinition tableDef = (TableDefinition)values.nextElement();
            
            tableDef.writeObject(file);
            } // END while values.hasMoreElements
                
        // Must come after the definitions; moving it would make readObject parse label data as
        // table definitions.
        m_pedigreeLabelFormat.writeObject(file);
        // Written state matches storage, so the flag is cleared.
        m_isDirty = false;
        } // END: writeObject
    
    
    //==========================================================================
        public String
    getTitle
        ()
        {
        return(UIConstants.loadString("S_WILDLIFE_ANIMAL_TITLE"));
        } // END: getTitle
    
    
    //==========================================================================
        public com.renriRo.ranchManager.ui.main.CategoryPanel
    getComponent
        ()
        {
        // Created once on first request and reused afterwards.
        if (m_wildlifeAnimalPanel == null)
        
            m_wildlifeAnimalPanel = new WildlifeAnimalPanel();
        
        return(m_wildlifeAnimalPanel);
        } // END: getComponent()
        
    
    //==========================================================================
        public boolean
    isTab
        ()
        {
        return(true);
        } // END: isTab()
      
       
    //==========================================================================
        public javax.swing.Icon
    getIcon
        ()
        {
        return(UIConstants.loadImage("I_WILDLIFE_HERD"));
        } // END getIcon
        
        
    //==========================================================================
        public boolean
    saveOrCancel
        (
         boolean forceSave
        )
        {
        // With no panel yet there is nothing to save or cancel, so true is returned.
        if (m_wildlifeAnimalPanel == null) return(true);
        else                               return(m_wildlifeAnimalPanel.saveOrCancel(forceSave));
        } // END saveOrCancel 

    
    //==========================================================================
        public java.util.Vector
    getToolBar
        ()
        {
        // Needs getComponent to have built the panel first, and the same holds for the three
        // getters below.
        return(m_wildlifeAnimalPanel.getToolBar());
        } // END getToolBar


    //==========================================================================
        public java.util.Vector
    getSubNavActions
        ()
        {
        return(m_wildlifeAnimalPanel.getSubNavActions());
        } // END getSubNavActions


    //==========================================================================
        public java.util.Vector
    getOptionActions
        ()
        {
        return(m_wildlifeAnimalPanel.getOptionActions());
        } // END getOptionActions
    

    //==========================================================================
        public javax.swing.JPanel
    getStatusBar
        ()
        {
        return(m_wildlifeAnimalPanel.getStatusBar());
        } // END getStatusBar
    
        
    //==========================================================================
        public String
    getHelpID
        ()
        {
        // The same help key as the v2 settings use.
        return("wildlife.main");
        } // END getHelpID
    
    
    //==========================================================================
        public boolean
    isDirty
        ()
        {
        return(m_isDirty);
        } // END: isDirty()
    
    
    //**************************************************************************
    // Member variables
    //**************************************************************************
    
    WildlifeAnimalPanel     m_wildlifeAnimalPanel       = null;
    /**
     * Package-private and keyed by table ID, and after conversion it is the same map object a v2
     * instance holds.
     */
    Hashtable               m_tableDefinitions          = new Hashtable();
    /**
     * The constructor and convertFromPrevious both replace this initial value.
     */
    LabelFormat             m_pedigreeLabelFormat       = new LabelFormat();
    /**
     * Set by updateTableDefinition and setPedigreeLabelFormat, and cleared by readObject and
     * writeObject.
     */
    boolean                 m_isDirty                   = false;
    
    //**************************************************************************
    // ParentEntity methods
    //**************************************************************************
    
        public ChangeHistory getChangeHistory() { return(null); } // END: getChangeHistory
        /**
         * The sync stubs keep no history and never handle incoming or outgoing changes.
         */
        public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws java.io.IOException { return(false); } // END: processChangesXML

        /**
         * XML reading and writing do nothing, so only readObject and writeObject persist these
         * settings.
         */
        public void readXML(RMXMLFile file) throws java.io.IOException { } // END: readXML
        public void readXML(String data) { } // END: readXML
        public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws java.io.IOException { return(false); } // END: writeChangesXML
        public void writeXML(RMXMLFile file) throws java.io.IOException { } // END: writeXML
    
} // END class WildlifeAnimalPresentationDetails_v3
