/*
 * Keeps the version 1 layout of the Breed presentation details readable. It has no saved state:
 * the binary and XML read and write methods do nothing, getChangeHistory returns null and every
 * sync method reports false. It still gives the same title, a lazily built panel and an unscaled
 * icon.
 */
package com.renriRo.ranchManager.data.swineBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.swineBreed.BreedPanel;
import com.renriRo.ranchManager.ui.swineBreed.UIConstants;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class BreedPresentationDetails_v1 implements PresentationDetails {

	public void convertFromPrevious(PresentationDetails previousVersion) {
	}

	public ChangeHistory getChangeHistory() {
		return null;
	}

	/**
	 * The home icon is the same unscaled image as getIcon.
	 */
	public Icon getHomeIcon() {
		return getIcon();
	}

	public boolean processChangesXML(RMXMLFile file, String originalDeviceID, String changeRecordID) throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long oldSynchStamp, String deviceID) throws IOException {
		return false;
	}

	public boolean hasSynchChanges(long oldSynchStamp, String deviceID) {
		return false;
	}

	public void readXML(RMXMLFile file) throws IOException {
	}

	public void readXML(String fullXML) {
	}

	public void writeXML(RMXMLFile file) throws IOException {
	}

	public Vector getOptionActions() {
		return null;
	}

	public boolean isDirty() {
		return false;
	}

	public String getTitle() {
		return UIConstants.loadString("S_BREED_TITLE");
	}

	public CategoryPanel getComponent() {
		// The panel is built on the first call and reused; getToolBar, getSubNavActions and
		// getStatusBar dereference it and so need this call first.
		if (m_breedPanel == null) {
			m_breedPanel = new BreedPanel();
		}
		return m_breedPanel;
	}

	public boolean isTab() {
		return false;
	}

	public Icon getIcon() {
		return UIConstants.loadImage("I_BREED");
	}

	/**
	 * Version 1 stored nothing in the binary stream, so reading and writing consume and emit no
	 * bytes.
	 */
	public void readObject(DataStream file) throws IOException {
	}
	public void writeObject(DataStream file) throws IOException {
	}

	public boolean saveOrCancel(boolean returnOnFalse) {
		// Without a panel there is nothing to save, so true is returned.
		if (m_breedPanel == null) {
			return true;
		} else {
			return m_breedPanel.saveOrCancel(returnOnFalse);
		}

	}	

	public Vector getToolBar() {
		return m_breedPanel.getToolBar();
	}

	public Vector getSubNavActions() {
		return m_breedPanel.getSubNavActions();
	}

	public JPanel getStatusBar() {
		return m_breedPanel.getStatusBar();
	}

	public String getHelpID() {
		return "swineBreed.main";
	}

	
	private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;
}
