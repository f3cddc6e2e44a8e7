/*
 * Guide dialog for checking updates, sized from a scaled 500 by 500 base and centered on screen.
 * It adds a wait cursor and public toggles for the inherited Previous and Next buttons. These let
 * its pages steer navigation, as the overview page does when it enables Next on selection.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class UpdatesGuideBook extends GuideBook {
    public UpdatesGuideBook(Frame owner) {
        super(owner, UIConstants.loadString("S_RM_UPDATES_TITLE"));
        
        setSize(UIHelper.getScaledDimension(500, 500));
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point     windowLocation = new Point();
        
        windowLocation.x = (screenSize.width / 2) - (getSize().width / 2);
        windowLocation.y = (screenSize.height / 2) - (getSize().height / 2);

        setLocation(windowLocation);
    }

    public boolean done() {
        return true;
    }
    
    @Override
    public void enableWaitCursor() {
    	// The cursor is set on the whole dialog, so it shows over every child that has no cursor
    	// of its own.
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void disableWaitCursor() {
    	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void disablePreviousButton() {
		m_previousButton.setEnabled(false);
    }

    public void enablePreviousButton() {
		m_previousButton.setEnabled(true);
    }

    public void disableNextButton() {
		m_nextButton.setEnabled(false);
    }

    public void enableNextButton() {
		m_nextButton.setEnabled(true);
    }
}
