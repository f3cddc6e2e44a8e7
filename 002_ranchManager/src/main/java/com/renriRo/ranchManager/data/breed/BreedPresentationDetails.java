/*
 * Provides the breed view's UI hooks and keeps the change history for the breed presentation
 * settings. getComponent creates the BreedPanel lazily, and the toolbar, sub-navigation and status
 * bar getters dereference it, so getComponent must have run first. The change history is the only
 * state streamed: readObject and writeObject pass it through, while the XML forms write an empty
 * BreedPresentationDetails element and, on reading, consume it and start a fresh history.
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

public class BreedPresentationDetails implements PresentationDetails {

    /**
     * Nothing is carried over from the earlier version; only a new empty change history is set up.
     */
    public void convertFromPrevious(PresentationDetails previousVersion)
    {
        m_changeHistory = new ChangeHistory();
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

    public void readObject(DataStream file) throws IOException
    {
        // A new ChangeHistory is built first, so the read fills an empty history rather than the
        // one already held.
        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);
    }

    public void writeObject(DataStream file) throws IOException
    {
        m_changeHistory.writeObject(file);
    }

    /**
     * With no panel created yet there is nothing to save, so the answer is true.
     */
    public boolean saveOrCancel(boolean forceSave)
    {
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
        file.writeStartToken("BreedPresentationDetails");
        file.writeEndToken("BreedPresentationDetails");
    }

    public void readXML(RMXMLFile file) throws IOException
    {
        // Everything inside the element is read through and discarded, because readXML(String)
        // does nothing, and the change history is then reset.
        readXML(file.readThrough("BreedPresentationDetails"));
        m_changeHistory = new ChangeHistory();
    }
    
	public void readXML(String data)
	{
	}
    
    /**
     * Consumes the element the same way but keeps the current change history, and reports success
     * every time.
     */
    public boolean processChangesXML(RMXMLFile file, String sourceDevice, String backupDate) throws IOException
    {
        readXML(file.readThrough("BreedPresentationDetails"));
        return true;
    }
    
    public boolean writeChangesXML(RMXMLFile file, long backupDate, String deviceId) throws IOException
    {
        file.writeStartToken("BreedPresentationDetails");
        file.writeEndToken("BreedPresentationDetails");
        return true;
    }
    
    public ChangeHistory getChangeHistory()
    {
        return m_changeHistory;
    }
    
    public boolean hasSynchChanges(long lastBackup, String backupDevice)
    {
        return false;
    }
    
    private Vector m_toolBar = null;
    private BreedPanel m_breedPanel = null;
    private ChangeHistory m_changeHistory = new ChangeHistory();
}
