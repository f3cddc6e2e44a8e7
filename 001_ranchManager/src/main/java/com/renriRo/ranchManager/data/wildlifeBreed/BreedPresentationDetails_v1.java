/*
 * Gives the breed category its title, icon and help ID, and builds a BreedPanel on demand.
 * Toolbar, sub-navigation, status bar and save-or-cancel calls are passed to that panel. Its
 * binary and XML read and write methods do nothing, so the data it stores is empty. It reports no
 * change history and no synchronization changes.
 */
package com.renriRo.ranchManager.data.wildlifeBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.wildlifeBreed.BreedPanel;
import com.renriRo.ranchManager.ui.wildlifeBreed.UIConstants;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class BreedPresentationDetails_v1 implements PresentationDetails {

    public void convertFromPrevious (PresentationDetails previousVersion)
    
    {
    }

    public Icon getHomeIcon ()

    {
        // The home icon is the same unscaled image that getIcon loads.
        return (getIcon ());
    }
    
    public boolean hasSynchChanges (long synchStamp, String targetDevice) {
        
        return (false);
    }
    
    public Vector getOptionActions ()
    {
        return (null);
    }
    
    public boolean isDirty() {
        return (false);
    }
    
    public String getTitle() {
        return (UIConstants.loadString("S_BREED_TITLE"));
    }
    
    public CategoryPanel getComponent() 
    {
        // Created once on first use; the toolbar, sub-navigation and status bar getters read this
        // field, so this call has to come before them.
        if(m_breedPanel == null) {
            m_breedPanel = new BreedPanel();
        }
        return (m_breedPanel);
    }
    
    public boolean isTab() {
        return (false);
    }
    
    public Icon getIcon() {
        // Returns the loaded image as it is, with no scaling to the display.
        return(UIConstants.loadImage("I_BREED"));
    }
    
    /**
     * Reads nothing, matching writeObject, which writes nothing, so both agree on an empty record
     * in the stream.
     */
    public void readObject(DataStream file) throws IOException
    {
    }
    
    public void writeObject(DataStream file) throws IOException
    {
    }
    
    public boolean saveOrCancel(boolean save)
    {
        // Succeeds when no panel exists yet, since there are no edits to keep or drop.
        if (m_breedPanel == null)
        {
            return (true);
        }
        return (m_breedPanel.saveOrCancel(save));
    }
    
    public Vector getToolBar() {
        return m_breedPanel.getToolBar();
    }
    
    public Vector getSubNavActions() {
        return (m_breedPanel.getSubNavActions());
    }
    
    public JPanel getStatusBar() {
        return (m_breedPanel.getStatusBar());
    }
    
    public String getHelpID() {
        return("breed.main");
    }
    
    private Vector m_toolBar = null;
    private BreedPanel m_breedPanel = null;

    /////////////////////////////////////////////////////////////////////////////
    // writeXML()
    // XML for the presentation details
    /////////////////////////////////////////////////////////////////////////////

    public void writeXML(RMXMLFile outputFile)
        throws IOException
    {
    }

    public boolean writeChangesXML(
        RMXMLFile outputFile,
        long      targetSynchStamp,
        String    targetDeviceID)
        throws IOException
    {
        // Writes nothing and returns false for any stamp or device.
        return (false);
    }

    /////////////////////////////////////////////////////////////////////////////
    // readXML()
    // Initialize from XML
    /////////////////////////////////////////////////////////////////////////////

    public void readXML(RMXMLFile inputFile)
        throws IOException
    {
    }

    public void readXML (String data)
    {
    }

    /////////////////////////////////////////////////////////////////////////////
    // processChangesXML()
    // Process incoming synch changes
    /////////////////////////////////////////////////////////////////////////////

    public boolean processChangesXML(
        RMXMLFile inputFile,
        String sourceDeviceID,
        String sourceDeviceType)
        throws IOException
    {
        // Reads nothing from the input and reports false.
        return (false);
    }

    public ChangeHistory getChangeHistory() {
        // No history is kept, so callers get null rather than an empty ChangeHistory.
        return (null);
    }
    
}
