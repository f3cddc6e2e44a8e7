/*
 * Earlier form of the breed presentation details, with no stored state: binary and XML reading and
 * writing do nothing, getChangeHistory returns null, and the change-XML methods return false. Its
 * UI side matches the current class: getComponent creates the BreedPanel lazily and must run
 * before the toolbar, sub-navigation and status bar getters, which dereference it.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.breed.BreedPanel;
import com.renriRo.ranchManager.ui.breed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class BreedPresentationDetails_v1 implements PresentationDetails {

    /**
     * Does nothing, since this form keeps no state to convert into.
     */
    public void convertFromPrevious(PresentationDetails previousVersion)
    {        
    }

    public boolean isDirty()
    {
        return false;
    }

    public String getTitle()
    {
        return UIConstants.loadString("S_BREED_TITLE");
    }

    public CategoryPanel getComponent()
    {
        if(m_breedPanel == null)
            m_breedPanel = new BreedPanel();
        
            return m_breedPanel;
    }

    public boolean isTab()
    {
        return false;
    }

    public Icon getIcon()
    {
        return UIConstants.loadImage("I_BREED");
    }

    /**
     * Neither reads nor writes anything, so this form takes no space in the binary stream.
     */
    public void readObject(DataStream file) throws IOException
    {
    }

    public void writeObject(DataStream file) throws IOException
    {
    }

    public boolean saveOrCancel(boolean forceSave)
    {
        // True when no panel was ever created, since there is nothing to save.
        if(m_breedPanel == null)
            return true;
        else
        return m_breedPanel.saveOrCancel(forceSave);
    }

    public Vector getToolBar()
    {
        return m_breedPanel.getToolBar();
    }

    public Vector getSubNavActions()
    {
        return m_breedPanel.getSubNavActions();
    }

    public Vector getOptionActions()
    {
        return null;
    }

    public JPanel getStatusBar()
    {
        return m_breedPanel.getStatusBar();
    }

    public String getHelpID()
    {
        return "breed.main";
    }

    public void writeXML(RMXMLFile file) throws IOException
    {
    }

    public void readXML(RMXMLFile file) throws IOException
    {        
    }
    
	public void readXML(String data)
	{
	}
    
    /**
     * Returns null, unlike the current form, so callers must cope with a missing history here.
     */
    public ChangeHistory getChangeHistory()
    {
        return null;
    }
    
    public boolean processChangesXML(RMXMLFile file, String sourceDevice, String incomingFileInstanceId) throws IOException
    {
        return false;
    }
    
    public boolean writeChangesXML(RMXMLFile file, long backupDate, String deviceId) throws IOException
    {
        return false;
    }
    
    public boolean hasSynchChanges(long lastBackup, String backupDevice)
    {
        return false;
    }

    private Vector m_toolBar = null;
    private BreedPanel m_breedPanel = null;
}
