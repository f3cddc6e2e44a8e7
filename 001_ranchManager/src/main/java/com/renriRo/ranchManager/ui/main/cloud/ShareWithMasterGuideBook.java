/*
 * A centred guide window for sending the project to the master device. It sets the wait cursor
 * that its pages turn on during cloud calls and adds methods to turn the Previous button on and
 * off. It holds no data of its own.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class ShareWithMasterGuideBook extends GuideBook {

	public ShareWithMasterGuideBook(Frame frame) {
		super(frame, UIConstants.loadString("S_SHARE_WITH_MASTER_GUIDE_TITLE"));
		
		setSize(UIHelper.getScaledDimension(600, 500));
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point windowLocation = new Point();
        // Centres the window using its scaled size: a 600 by 500 window on a 1920 by 1080 screen
        // lands at (660, 290).
        windowLocation.x = (screenSize.width / 2) - (getSize().width / 2);
        windowLocation.y = (screenSize.height / 2) - (getSize().height / 2);
		setLocation(windowLocation);
	}

	@Override
	public boolean done() {
		// Finishing needs no extra step, because the result page has already done the upload.
		return true;
	}
	
	@Override
	public void enableWaitCursor() {
		// Called by pages around blocking RMSynchManager calls, so the user sees the window is
		// busy.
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
}
