package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.sheepBreed.BreedPanel;
import com.renriRo.ranchManager.ui.sheepBreed.UIConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Breed presentation details
 */
public class BreedPresentationDetails implements PresentationDetails
{
	/**
	 * Convert from the last saved version - starts a fresh change history
	 */
	public void convertFromPrevious(PresentationDetails previous)
	{
		// Converting from the older version discards nothing worth keeping, because the older
		// version has no change history, so a fresh empty history is started here.
		m_changeHistory = new ChangeHistory();
	}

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
		// The panel is built lazily on first request and then reused, so every caller gets the
		// same BreedPanel instance.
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
		// The icon is scaled to a nominal 21x21 adjusted by UIHelper, with smooth scaling, so it
		// matches the display scale.
		Image image = UIConstants.loadImage("I_BREED").getImage();
		image = image.getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	/**
	 * Get the icon for the home item
	 */
	public Icon getHomeIcon() {
		// The home icon uses a separate round image at a nominal 44x44, which is larger than the
		// 21x21 category icon.
		Image image = UIConstants.loadImage("I_BREED_ROUND").getImage();
		image = image.getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}
	
	/**
	 * Read the data from the file
	 */
	public void readObject(DataStream file) throws IOException
	{
		// A new history is created before reading, so nothing from a previous history is merged
		// into the data read from the stream.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
	}

	/**
	 * Write the data to the file
	 */
	public void writeObject(DataStream file) throws IOException
	{
		// The stream holds only the change history, so readObject must read exactly what is
		// written here and in the same order.
		m_changeHistory.writeObject(file);
	}
	
	/**
	 * Save/cancel
	 */
	public boolean saveOrCancel(boolean forceSave) {
		// If the panel was never built there are no edits to save or cancel, so the call reports
		// success.
		if (m_breedPanel == null) return true;
		return m_breedPanel.saveOrCancel(forceSave);
	}

	/**
	 * Get the toolbar for this panel
	 */
	public Vector getToolBar() {
		// This needs getComponent to have been called first, because m_breedPanel is only created
		// there.
		return m_breedPanel.getToolBar();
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
        return m_changeHistory;
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
        // The element is written empty, since this object contributes no values to XML.
        file.writeStartToken("SheepBreedPresentationDetails");
        file.writeEndToken("SheepBreedPresentationDetails");
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
     */
    public void readXML(RMXMLFile file) throws IOException
    {
        // The whole element is consumed so that the file is positioned past it, and then the
        // history is reset.
        readXML(file.readThrough("SheepBreedPresentationDetails"));
        m_changeHistory = new ChangeHistory();
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#readXML(java.lang.String)
     */
    public void readXML(String xmlStr)
    {
        // no values to read from, so nothing to do
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, java.lang.String, java.lang.String)
     */
    public boolean processChangesXML(RMXMLFile file, String sourceDeviceId, String deviceGlobalId) throws IOException
    {
        // The element is consumed and always reported as processed, because there are no values in
        // it to apply.
        readXML(file.readThrough("SheepBreedPresentationDetails"));
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.PresentationDetails#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, java.lang.String)
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp,
            String targetDeviceId) throws IOException
    {
        // An empty element is always written and reported as written, whatever the stamp or target
        // device.
        file.writeStartToken("SheepBreedPresentationDetails");
        file.writeEndToken("SheepBreedPresentationDetails");
        return true;
    }

    private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;
	/**
	 * The history starts out empty, so getChangeHistory and writeObject work even before
	 * readObject or a conversion.
	 */
	private ChangeHistory m_changeHistory = new ChangeHistory();
}
