package com.renriRo.ranchManager.data.equineBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.equineBreed.BreedPanel;
import com.renriRo.ranchManager.ui.equineBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/** A class representing a root node in the navigation tree on the left hand side */
public class BreedPresentationDetails_v1 implements PresentationDetails
{
    /**
     * Legacy layout that stores nothing, kept so old stores can be loaded and upgraded by
     * convertFromPrevious in the newer class.
     */
    public BreedPresentationDetails_v1()
    {
    }

    /** Convenience method for updates from older stores */
    public void convertFromPrevious(PresentationDetails previousVersion)
    {
        // nothing in here to update
    }
    
    /** Changes have to do with synci */
    public boolean hasSynchChanges(long synchStamp, String deviceID)
    {
        return false;
    }
    
    /** Has anything inside changed that would make us want to write */
    public boolean isDirty()
    {
        return false;
    }

    /** The name of the root node in the tree */
    public String getTitle()
    {
        return UIConstants.loadString("S_BREED_TITLE");
    }

    /**
     * The component JPanel that shows up in the right hand space in the main
     * panel - used for data entry, etc
     */
    public CategoryPanel getComponent()
    {
        if (m_breedPanel == null)
        {
            m_breedPanel = new BreedPanel();
        }
        return m_breedPanel;
    }

    /** Whether the component should show up as a tab or leaf on the tree */
    public boolean isTab()
    {
        return false;
    }

    /** Icon to be shown near the Node */
    public Icon getIcon()
    {
        // The icon is returned unscaled, and the same icon is used for home.
        return UIConstants.loadImage("I_BREED");
    }
    
    /** Icon to be shown in the Forward Help Nav */
    public Icon getHomeIcon()
    {
        return getIcon();
    }

    /** File I/O */
    public void readObject(DataStream file) throws java.io.IOException
    {
    	// backwards compatibility with old store    	
    }
    public void writeObject(DataStream file) throws java.io.IOException
    {
        // backwards compatibility with old store
    }
    public void writeXML(RMXMLFile file) throws IOException {}
    public void readXML(RMXMLFile file) throws IOException {}
    public void readXML(String data) {}
    /**
     * Returns false for both, unlike the newer version, which returns true.
     */
    public boolean processChangesXML(RMXMLFile file, String sourceDevice, String lastMobileSynch) throws java.io.IOException
    {
        // no change currently implemented
        return false; 
    }
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDeviceID) throws java.io.IOException
    {
    	// no change currently implemented
    	return false;
    }
    
    /** Tell the panel to save or cancel.  May show dialogs and return false
     * if save fails or if the user cancels */
    public boolean saveOrCancel(boolean isCancel)
    {
        // If the panel was never opened, there is nothing to save or cancel.
        if (m_breedPanel == null)
        {
            return true;
        }

        return m_breedPanel.saveOrCancel(isCancel);
    }

    /** Get the toolbar for the selected panel */
    public Vector getToolBar()
    {
        // These three methods fail with NullPointerException until getComponent has built the
        // panel.
        return m_breedPanel.getToolBar();
    }

    /** The subnavigational actions */
    public Vector getSubNavActions()
    {
        return m_breedPanel.getSubNavActions();
    }

    /** Get the additional options */
    public Vector getOptionActions()
    {
        return null;
    }

    /** The panel containing the relevant status bar
     */
    public JPanel getStatusBar()
    {
        return m_breedPanel.getStatusBar();
    }

	/** Help document identification */
	public String getHelpID()
	{
		// The help id differs from the newer class, which uses "breed.main".
		return "equineBreed.main";	
	}

    private Vector m_toolBar = null;

    private BreedPanel m_breedPanel = null;
    
    /** Change History */
    public ChangeHistory getChangeHistory()
    {
    	// This version keeps no change history.
    	return null;
    }
}
