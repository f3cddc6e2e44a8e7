/*
 * A guide window for sharing the current project with registered devices, centred on the screen.
 * It loads the list of registered device ids once, during construction, through RMSynchManager,
 * with a wait cursor shown while that call blocks. The select page reads that list when it is
 * built and later stores the checked ids here, and the result page reads those ids back. The guide
 * book is the only state shared between the pages.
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
import java.util.Vector;

public class ShareWithDeviceGuideBook extends GuideBook {

	public ShareWithDeviceGuideBook(Frame frame) {
		super(frame, UIConstants.loadString("S_SHARE_WITH_DEVICE_GUID_TITLE"));
		
		// Scaled from a 600 by 500 base; the centring below uses the real size after scaling.
		setSize(UIHelper.getScaledDimension(600, 500));
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point windowLocation = new Point();
        // Centres the window: with a 1920 by 1080 screen and a 600 by 500 window, x = 960 - 300 =
        // 660 and y = 540 - 250 = 290.
        windowLocation.x = (screenSize.width / 2) - (getSize().width / 2);
        windowLocation.y = (screenSize.height / 2) - (getSize().height / 2);
		setLocation(windowLocation);

		RMSynchManager dataLoader = new RMSynchManager();
		enableWaitCursor();
		// Loaded before any page is built, because ShareWithDeviceSelectDevicePage fills its list
		// from this vector in its constructor.
		m_deviceIds = dataLoader.getRegisteredDevices();
		disableWaitCursor();
	}

	@Override
	public boolean done() {
		// No extra work is done when the guide finishes; the pages have already done the sharing.
		return true;
	}
	
	public void setDeviceIds(Vector<String> value) {
		m_deviceIds = value;
	}
	
	public Vector<String> getDeviceIds() {
		return m_deviceIds;
	}
	
	/**
	 * Set by the select page only after every chosen device passes its licence check.
	 */
	public void setSelectedIds(Vector<String> value) {
		m_selectedIds = value;
	}
	
	public Vector<String> getSelectedIds() {
		return m_selectedIds;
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
		// Used by the first page so the user cannot go back to before the start of the guide.
		m_previousButton.setEnabled(false);
	}
		
	public void enablePreviousButton() {
		m_previousButton.setEnabled(true);
	}
		
	protected Vector<String> m_deviceIds = null;
	protected Vector<String> m_selectedIds = null;
	
}
