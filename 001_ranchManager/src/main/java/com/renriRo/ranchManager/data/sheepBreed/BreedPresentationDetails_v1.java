package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.sheepBreed.BreedPanel;
import com.renriRo.ranchManager.ui.sheepBreed.UIConstants;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Breed presentation details
 */
public class BreedPresentationDetails_v1 implements PresentationDetails
{
	/**
	 * Convert from the last saved version - NOOP
	 */
	public void convertFromPrevious(PresentationDetails previous) {}

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#hasSynchChanges(long, java.lang.String)
     */
    public boolean hasSynchChanges(long synchStamp, String targetDeviceId)
    {
        return false;
    }

	/**
	 * isDirty
	 */
	public boolean isDirty() { return false; }

	/**
	 * Get the title
	 */
	public String getTitle() {
		// The title is a lookup key resolved through UIConstants, not literal display text.
		return UIConstants.loadString("S_BREED_TITLE");
	}

	/**
	 * Get the title component for the header panel
	 */
	public CategoryPanel getComponent()
	{
		// The panel is built lazily on first request and then reused for later calls.
		if (m_breedPanel == null) {
			m_breedPanel = new BreedPanel();
		}
		return m_breedPanel;
	}

	/**
	 * Get the tab state
	 * @return true if fixed, false if it scrolls
	 */
	public boolean isTab() { return false; }

	/**
	 * Get the icon for this component
	 */
	public Icon getIcon() {
		// The image is returned unscaled, and the home item uses this same icon.
		return UIConstants.loadImage("I_BREED");
	}

	/**
	 * Get the icon for the home item
	 */
	public Icon getHomeIcon() {
		return getIcon();
	}
	
	/**
	 * Read the data from the file
	 */
	public void readObject(DataStream file) throws IOException
	{
	}

	/**
	 * Write the data to the file
	 */
	public void writeObject(DataStream file) throws IOException {}
	
	/**
	 * Get the toolbar for this panel
	 */
	public Vector getToolBar() {
		// This needs getComponent to have been called first, because m_breedPanel is only set
		// there.
		return m_breedPanel.getToolBar();
	}

	/**
	 * Save/cancel
	 */
	public boolean saveOrCancel(boolean forceSave) {
		// If the panel was never built there is nothing pending, so the call reports success.
		if (m_breedPanel == null) return true;
		return m_breedPanel.saveOrCancel(forceSave);
	}

	/**
	 * Get the SubNavModel
	 */
	public Vector getSubNavActions() {
		return m_breedPanel.getSubNavActions();
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getOptionActions()
	 */
	public Vector getOptionActions() {
	    return null;
	}

	/**
	 * Get the status bar
	 */
	public JPanel getStatusBar() {
		return m_breedPanel.getStatusBar();
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.renriRo.ranchManager.data.model.PresentationDetails#getHelpID()
     */
    public String getHelpID()
    {
        return "breed.main";
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
     */
    public ChangeHistory getChangeHistory()
    {
        // This version keeps no change history, so null is returned rather than an empty one.
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
     */
    public void readXML(RMXMLFile file) throws IOException
    {
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#readXML(java.lang.String)
     */
    public void readXML(String xmlStr)
    {
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, java.lang.String, java.lang.String)
     */
    public boolean processChangesXML(RMXMLFile file, String sourceDeviceId, String deviceGlobalId) throws IOException
    {
        // No change data is read from the file in this version.
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, java.lang.String)
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp,
            String targetDeviceId) throws IOException
    {
        // Nothing is written, and false reports that no changes were written.
        return false;
    }

    private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;
}
