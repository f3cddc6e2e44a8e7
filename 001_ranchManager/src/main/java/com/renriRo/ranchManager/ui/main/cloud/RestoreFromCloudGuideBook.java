/*
 * Dialog that holds the restore-from-cloud wizard pages; it is sized from a scaled 600x500 and
 * centred on the screen. The constructor fetches the projects available to the master through
 * RMSynchManager, with the wait cursor shown. It keeps them together with the index of the project
 * the user chooses, which the pages read and set. It also lets its pages switch the wait cursor
 * and the Previous button.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class RestoreFromCloudGuideBook extends GuideBook
{
    public RestoreFromCloudGuideBook(Frame owner)
    {
        super(owner, "Restore from Cloud");
        setSize(UIHelper.getScaledDimension(600,500));
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point windowLocation = new Point();
        // Centres the dialog by taking half the window size from half the screen size; a 1920x1080
        // screen and a 600x500 window give the point (660, 290).
        windowLocation.x = (screenSize.width/2) - (this.getSize().width/2);
        windowLocation.y = (screenSize.height/2) - (this.getSize().height/2);
        this.setLocation(windowLocation);
        
        RMSynchManager synchManager = new RMSynchManager();
        enableWaitCursor();
        // Fetched synchronously while the dialog is being built, so creating it waits for this
        // call to return.
        m_availableProjects = synchManager.getAvailableProjectsForMaster();
        disableWaitCursor();
    }

    public boolean done()
    {
        return true;
    }
    
    public void setAvailableProjects(ProjectDevicePairLists value)
    {
        m_availableProjects = value;
    }
    public ProjectDevicePairLists getAvailableProjects()
    {
        return m_availableProjects;
    }
    
    public void setSelectedProjectIndex(int value)
    {
        m_selectedProjectIndex = value;
    }
    public int getSelectedProjectIndex()
    {
        return m_selectedProjectIndex;
    }
    
    public void enableWaitCursor()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }
    
    public void disableWaitCursor()
    {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));       
    }
    
    public void disablePreviousButton()
    {
        m_previousButton.setEnabled(false);
    }

    public void enablePreviousButton()
    {
        m_previousButton.setEnabled(true);
    }

    protected ProjectDevicePairLists m_availableProjects = null;
    /**
     * Stays -1 until setSelectedProjectIndex is called.
     */
    protected int m_selectedProjectIndex = -1;
        
}
