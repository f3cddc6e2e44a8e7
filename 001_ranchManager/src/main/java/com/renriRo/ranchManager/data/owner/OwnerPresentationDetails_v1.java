/*
 * Gives the owner category the same title, help id, lazily built OwnerPanel and save delegation as
 * OwnerPresentationDetails, but with the owner icon returned unscaled for both the normal and home
 * icon. Every persistence and synchronization method here reads and writes nothing.
 * getChangeHistory returns null, and the change methods report false.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.owner.OwnerPanel;
import com.renriRo.ranchManager.ui.owner.UIConstants;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class OwnerPresentationDetails_v1 implements PresentationDetails {

	@Override
	public void convertFromPrevious(PresentationDetails previousVersion) {

	}

	@Override
	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
		return false;
	}

	@Override
	public Vector getOptionActions() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	public long getFileLocation() {
		return 0;
	}

	public void setFileLocation(long value) {
		
	}

	public long getUniqueId() {
		return 0;
	}

	@Override
	public boolean isTab() {
		return false;
	}

	@Override
	public void readObject(DataStream file) throws IOException {
	}

	public void incrementCount() {
	}

	public void decrementCount() {
		
	}
	
	public int getCount() {
		return 0;
	}


	@Override
	public void writeObject(DataStream file) throws IOException {
	}

	@Override
	public String getTitle() {
		return UIConstants.loadString("S_OWNER_TITLE");
	}

	@Override
	public CategoryPanel getComponent() {
		if (m_ownerPanel == null) {
			// Built on the first call and reused afterwards, so saveOrCancel reaches the panel
			// that holds any edits.
			m_ownerPanel = new OwnerPanel();
		}
		return m_ownerPanel;
	}

	@Override
	public Icon getIcon() {
		// The loaded icon is returned as is, without the size scaling the other presentation class
		// applies.
		return UIConstants.loadImage("I_OWNER");
	}

	@Override
	public Icon getHomeIcon() {
		// The home icon is the same image as the regular icon.
		return getIcon();
	}

	@Override
	public boolean saveOrCancel(boolean forceSave) {
		// With no panel there is nothing to save, so the method reports success.
		if (m_ownerPanel == null) {
			return true;
		}
		return m_ownerPanel.saveOrCancel(forceSave);
	}

	@Override
	public Vector getToolBar() {
		return m_toolBar;
	}

	@Override
	public JPanel getStatusBar() {
		return null;
	}

	@Override
	public String getHelpID() {
		return "owner.main";
	}

	@Override
	public Vector getSubNavActions() {
		return null;
	}

	private Vector m_toolBar = null;
	private OwnerPanel m_ownerPanel = null;

	@Override
	public void writeXML(RMXMLFile file) throws IOException {
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException {
	}

	@Override
	public void readXML(String data) {
		
	}

	@Override
	public ChangeHistory getChangeHistory() {
		// Callers get null rather than an empty history.
		return null;
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		// Nothing is read from the file, so its position is left where it was. The result is
		// false.
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		// Nothing is written and the result is false, for any stamp or device.
		return false;
	}

}
