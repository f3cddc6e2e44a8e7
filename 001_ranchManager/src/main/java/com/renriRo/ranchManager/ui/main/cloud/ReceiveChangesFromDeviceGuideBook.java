/*
 * Dialog for a guide that receives changes from synch devices. On construction it sizes and
 * centers itself, then copies the project's synch device list into a vector of id strings, with
 * the wait cursor shown during the copy. The getters and setters expose the candidate ids and the
 * chosen ids, and the remaining helpers switch the wait cursor and lock or unlock the Previous
 * button.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

public class ReceiveChangesFromDeviceGuideBook extends GuideBook {

    public ReceiveChangesFromDeviceGuideBook(Frame owner){
        super(owner, UIConstants.loadString("S_RECEIEVE_CHANGES_FROM_DEVICE_GUIDE_TITLE"));

        setSize(UIHelper.getScaledDimension(600,500));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point windowLocation = new Point();
        // On a 1280 by 800 screen with an unscaled 600 by 500 dialog, the location is 340, 150.
        windowLocation.x = screenSize.width/2 - getSize().width/2;
        windowLocation.y = screenSize.height/2 - getSize().height/2;
        setLocation(windowLocation);

        enableWaitCursor();

        // collect the synch device ids from the project's presentation details
        SortedVector synchDeviceList = ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance()
                                                                                                .getPresentationDetails())
                                                                                                    .getSynchDeviceList();
        // Each element is cast to String, so a non-String entry in the synch device list throws
        // ClassCastException here; an empty list gives an empty vector.
        m_deviceIds = new Vector<>(synchDeviceList.size());
        for(int idx=0; idx<synchDeviceList.size(); idx++){
            m_deviceIds.add((String) synchDeviceList.elementAt(idx));
        }


        disableWaitCursor();
    }

    public boolean done(){
        return true;
    }

    public void setDeviceIds(Vector<String> value){
        m_deviceIds = value;
    }

    public Vector<String> getDeviceIds(){
        return m_deviceIds;
    }

    public void setSelectedIds(Vector<String> value){
        m_selectedIds = value;
    }

    public Vector<String> getSelectedIds(){
        // Stays null until setSelectedIds is called; both setters keep the caller's vector rather
        // than copying it.
        return m_selectedIds;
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

    protected Vector<String> m_deviceIds = null;
    protected Vector<String> m_selectedIds = null;
}
