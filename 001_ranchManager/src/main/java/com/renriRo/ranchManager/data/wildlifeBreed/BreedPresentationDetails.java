/*
 * Supplies the breed category's entry in the main window: its title, icons and help ID, and a
 * BreedPanel built on first request. It also carries a ChangeHistory through binary storage.
 * getComponent must run before the toolbar, sub-navigation and status bar getters, because they
 * read the panel it creates. readObject and writeObject store only the change history, while the
 * XML methods write, and later read, an empty WildlifeBreedPresentationDetails element and keep
 * nothing from its text.
 */
package com.renriRo.ranchManager.data.wildlifeBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.wildlifeBreed.BreedPanel;
import com.renriRo.ranchManager.ui.wildlifeBreed.UIConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BreedPresentationDetails implements PresentationDetails {

    /**
     * Takes nothing from the earlier details object; the result simply starts with an empty change
     * history.
     */
    public void convertFromPrevious (PresentationDetails previousVersion)
    
    {
        m_changeHistory = new ChangeHistory ();
    }
    
    public boolean hasSynchChanges (long synchStamp, String targetDevice) {
        
        return (false);
    }
    
    public BreedPresentationDetails() {
        super();
    }
    
    public boolean isDirty() {
        return (false);
    }
    
    public String getTitle() {
        return (UIConstants.loadString("S_BREED_TITLE"));
    }
    
    /**
     * Builds the panel on the first call and returns that same instance afterwards; saveOrCancel
     * and the delegating getters depend on this field being set.
     */
    public CategoryPanel getComponent() 
    {
        if(m_breedPanel == null) {
            m_breedPanel = new BreedPanel();
        }
        return (m_breedPanel);
    }
    
    public boolean isTab() {
        return (false);
    }
    
    public Icon getIcon() {
        
        // The base image is scaled to 21 by 21 units, converted through UIHelper for the current
        // display, with smooth filtering; a new ImageIcon is built on each call.
        Image im = UIConstants.loadImage("I_BREED").getImage();
        im = im.getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
        return(new ImageIcon(im));
    }
    
    public Icon getHomeIcon ()
    {
        // Same scaling as getIcon, but at 44 by 44 for the round home image.
        Image im = UIConstants.loadImage("I_BREED_ROUND").getImage();
        im = im.getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
        return(new ImageIcon(im));
    }
    
    public void readObject(DataStream file) throws IOException
    {
        // A new ChangeHistory is created before reading, so the history from the stream replaces
        // the one held before.
        m_changeHistory = new ChangeHistory ();
        m_changeHistory.readObject(file);
    }
    
    public void writeObject(DataStream file) throws IOException
    {
        // The stream holds only the change history, in the form readObject reads back.
        m_changeHistory.writeObject(file);
    }
    
    public boolean saveOrCancel(boolean save)
    {
        // With no panel built yet there are no edits to keep or drop, so the call succeeds;
        // otherwise the panel's own result decides.
        if (m_breedPanel == null)
        {
            return (true);
        }
        return (m_breedPanel.saveOrCancel(save));
    }
    
    public Vector getToolBar() {
        // Reads from the panel, so getComponent must have been called first; getSubNavActions and
        // getStatusBar below have the same requirement.
        return m_breedPanel.getToolBar();
    }
    
    public Vector getSubNavActions() {
        return (m_breedPanel.getSubNavActions());
    }

    public Vector getOptionActions() {
        return null;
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
        // Writes an empty element; readXML and processChangesXML read back this same element name.
        outputFile.writeStartToken("WildlifeBreedPresentationDetails");
        outputFile.writeEndToken("WildlifeBreedPresentationDetails");
    }

    /////////////////////////////////////////////////////////////////////////////
    // readXML()
    // Initialize from XML
    /////////////////////////////////////////////////////////////////////////////

    public void readXML(RMXMLFile inputFile)
        throws IOException
    {
        // The element's text goes to readXML(String), which ignores it, and the change history is
        // then reset to empty.
        String details = inputFile.readThrough("WildlifeBreedPresentationDetails");
        readXML(details);
        m_changeHistory = new ChangeHistory();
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
        String dataVersion,
        String fromDeviceID)
        throws IOException
    {
        // Reads incoming changes the same way readXML does, but leaves the change history
        // untouched and always reports success.
        String details = inputFile.readThrough("WildlifeBreedPresentationDetails");
        readXML(details);
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////
    // writeChangesXML()
    // Write out the changes to presentation details since the given time
    // stamp
    /////////////////////////////////////////////////////////////////////////////

    public boolean writeChangesXML(
        RMXMLFile outputFile,
        long targetSynchStamp,
        String   targetDeviceID)
        throws IOException
    {
        // Writes the empty element whatever the stamp or target device, and always reports
        // success.
        outputFile.writeStartToken("WildlifeBreedPresentationDetails");
        outputFile.writeEndToken("WildlifeBreedPresentationDetails");
        return true;
    }

    public ChangeHistory getChangeHistory() {
        return (m_changeHistory);
    }
    
    /**
     * Replaced rather than updated by convertFromPrevious, readObject and readXML(RMXMLFile).
     */
    private ChangeHistory m_changeHistory = new ChangeHistory();

}
