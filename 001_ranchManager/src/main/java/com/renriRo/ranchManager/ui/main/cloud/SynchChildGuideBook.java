/*
 * A guide window for synchronising a child project with the master, centred on the screen at a
 * scaled 600 by 500 size. It supplies the wait cursor its pages use and the Previous-button
 * toggles that SynchChildInstructionsPage calls. Unlike the other guides here, its title is a
 * fixed literal and is not loaded from UIConstants.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class SynchChildGuideBook extends GuideBook {

	public SynchChildGuideBook(Frame frame) {
		super(frame, "RM Cloud Synchronization");
		
		setSize(UIHelper.getScaledDimension(600, 500));
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point windowLocation = new Point();
        // Centres the window: half the screen size minus half the window size, for example (960 -
        // 300, 540 - 250) = (660, 290).
        windowLocation.x = (screenSize.width / 2) - (getSize().width / 2);
        windowLocation.y = (screenSize.height / 2) - (getSize().height / 2);
		setLocation(windowLocation);
	}

	@Override
	public boolean done() {
		// Finishing needs no extra work in this guide book.
		return true;
	}
	
	@Override
	public void enableWaitCursor() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	@Override
	public void disableWaitCursor() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void disablePreviousButton() {
		// Called by the instructions page, which comes first, to remove the option of going back.
		m_previousButton.setEnabled(false);
	}
		
	public void enablePreviousButton() {
		m_previousButton.setEnabled(true);
	}

}
