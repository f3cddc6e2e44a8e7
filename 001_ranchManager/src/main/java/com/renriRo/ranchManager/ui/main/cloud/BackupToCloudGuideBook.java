/*
 * Dialog hosting the cloud backup pages. It is sized from a scaled 600 by 500 and centered on the
 * screen, and it gives the pages helpers to show a wait cursor and to lock or unlock the Previous
 * button.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class BackupToCloudGuideBook extends GuideBook {

    public BackupToCloudGuideBook(Frame owner){
        super(owner, "Backup to Cloud");

        setSize(UIHelper.getScaledDimension(600,500));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point windowLocation = new Point();
        // Centering subtracts half the dialog from half the screen: on a 1920 by 1080 screen with
        // an unscaled 600 by 500 size, the location is 660, 290.
        windowLocation.x = screenSize.width/2 - getSize().width/2;
        windowLocation.y = screenSize.height/2 - getSize().height/2;
        setLocation(windowLocation);

        RMSynchManager synchManager = new RMSynchManager();
    }

    public boolean done(){
        return true;
    }

    public void enableWaitCursor(){
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    public void disableWaitCursor(){
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void disablePreviousButton(){
        m_previousButton.setEnabled(false);
    }

    public void enablePreviousButton(){
        m_previousButton.setEnabled(true);
    }
}
