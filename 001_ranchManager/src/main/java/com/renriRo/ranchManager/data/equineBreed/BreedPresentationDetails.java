package com.renriRo.ranchManager.data.equineBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.equineBreed.BreedPanel;
import com.renriRo.ranchManager.ui.equineBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** A class representing a root node in the navigation tree on the left hand side */
public class BreedPresentationDetails implements PresentationDetails
{
    /**
     * A stateless node apart from the lazily built panel and the change history.
     */
    public BreedPresentationDetails()
    {
    }

    /** Convenience method for updates from older stores */
    public void convertFromPrevious(PresentationDetails previousVersion)
    {
        // create
        m_changeHistory = new ChangeHistory();
    }
    
    /** Changes have to do with synci */
    public boolean hasSynchChanges(long synchStamp, String deviceID)
    {
        // Breed details never report sync changes or dirtiness, so these values never cause a
        // write.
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
        // The panel is built on first request and reused after that.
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
        // The icon is reloaded and scaled on every call: 21x21 for the tree node and 44x44 for the
        // home icon, both run through the UIHelper scaling.
        Image smallIcon = UIConstants.loadImage("I_BREED").getImage().getScaledInstance(
                                                  UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21),
                                                  java.awt.Image.SCALE_SMOOTH);
        return new ImageIcon(smallIcon);
    }
    
    /** Icon to be shown in the Forward Help Nav */
    public Icon getHomeIcon() {
        Image largeIcon = UIConstants.loadImage("I_BREED_ROUND").getImage().getScaledInstance(
                                                UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44),
                                                java.awt.Image.SCALE_SMOOTH);
        return new ImageIcon(largeIcon);
    }

    /** File I/O */
    public void readObject(DataStream file) throws java.io.IOException
    {
    	// change history
        m_changeHistory = new ChangeHistory();
        // The change history is the only thing stored in the binary stream, in the same order
        // writeObject writes it.
        m_changeHistory.readObject(file);
    }
    public void writeObject(DataStream file) throws java.io.IOException
    {
		// change history
        m_changeHistory.writeObject(file);
    }
    /**
     * Writes an empty element so that readers expecting this block can still skip it.
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
        // empty block
    	file.writeStartToken("EquineBreedPresentationDetails");    	
        file.writeEndToken("EquineBreedPresentationDetails");
    }
    public void readXML(RMXMLFile file) throws IOException
    {
        // skip the block
    	readXML(file.readThrough("EquineBreedPresentationDetails"));
    	
    	// start with a fresh change history
        m_changeHistory = new ChangeHistory();
    }
    public void readXML(String data)
    {
    }
    /**
     * Always reports success after taking in the empty block, to match writeChangesXML.
     */
    public boolean processChangesXML(RMXMLFile file, String sourceDevice, String lastMobileSynch) throws java.io.IOException
    {
    	// no change currently implemented - just skip the block
    	readXML(file.readThrough("EquineBreedPresentationDetails"));
        return true;
    }
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDeviceID) throws java.io.IOException
    {
    	// no change currently implemented - just write an empty block
    	file.writeStartToken("EquineBreedPresentationDetails");    	
        file.writeEndToken("EquineBreedPresentationDetails");
    	return true;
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
        // These three methods assume getComponent has already built the panel; otherwise
        // m_breedPanel is null.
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
        // This node has no extra option actions.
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
		return "breed.main";	
	}

    private Vector m_toolBar = null;

    private BreedPanel m_breedPanel = null;
    
    /** Change History */
    private ChangeHistory m_changeHistory = new ChangeHistory();
    public ChangeHistory getChangeHistory()
    {
    	return m_changeHistory;
    }
}
