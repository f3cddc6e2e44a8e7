/*
 * Supplies the Breed category's screen pieces (title, panel, icons, help id and action lists) and
 * saves its change history. The panel is built lazily by getComponent and then backs the toolbar,
 * sub-navigation and status bar calls. The binary stream carries only the change history. The XML
 * form is an empty element, and reading it resets the history.
 */
package com.renriRo.ranchManager.data.swineBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.swineBreed.BreedPanel;
import com.renriRo.ranchManager.ui.swineBreed.UIConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BreedPresentationDetails implements PresentationDetails {

	/**
	 * Nothing is carried over from the previous version; the object simply starts with an empty
	 * change history.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion) {
		m_changeHistory = new ChangeHistory();		
	}

	public boolean hasSynchChanges(long oldSynchStamp, String deviceId) {
		return false;
	}

	public boolean isDirty() {
		return false;
	}

	public String getTitle() {
		return UIConstants.loadString("S_BREED_TITLE");
	}

	/**
	 * The panel is created on the first call and reused after that; getToolBar, getSubNavActions
	 * and getStatusBar read it, so they rely on this having run first.
	 */
	public CategoryPanel getComponent() {
		if (m_breedPanel == null) {
			m_breedPanel = new BreedPanel();
		}
		return m_breedPanel;
	}

	public boolean isTab() {
		return false;
	}

	public Icon getIcon() {
		ImageIcon icon = UIConstants.loadImage("I_BREED");
		// The icon is scaled to 21 by 21 after UIHelper's scaling; getHomeIcon does the same at 44
		// by 44 for the larger home view.
		Image image = icon.getImage().getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	public Icon getHomeIcon() {
		ImageIcon icon = UIConstants.loadImage("I_BREED");
		Image image = icon.getImage().getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	public void readObject(DataStream file) throws IOException {
		// A fresh ChangeHistory is built before reading so no earlier entries remain; writeObject
		// writes the same single object, keeping the stream layout symmetric.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
	}
	public void writeObject(DataStream file) throws IOException {
		m_changeHistory.writeObject(file);
	}

	public boolean saveOrCancel(boolean returnOnFalse) {
		// With no panel built yet there can be no pending edits, so the answer is true without
		// asking anything.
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

	public Vector getOptionActions() {
		return null;
	}

	public JPanel getStatusBar() {
		return m_breedPanel.getStatusBar();
	}

	public String getHelpID() {
		return "breed.main";
	}
	
	public void writeXML(RMXMLFile file) throws IOException {
		// The XML form has no fields, only an empty start and end element.
		file.writeStartToken("SwineBreedPresentationDetails");
		file.writeEndToken("SwineBreedPresentationDetails");
	}
	
	public void readXML(RMXMLFile file) throws IOException {
		// The element is consumed so the file position moves past it, and the history is then
		// reset because XML carries none.
		readXML(file.readThrough("SwineBreedPresentationDetails"));
		m_changeHistory = new ChangeHistory();
	}
	
	public void readXML(String fullXML) {
	}
	
	public boolean processChangesXML(RMXMLFile file, String originalDeviceID, String changeRecordID) throws IOException {
		readXML(file.readThrough("SwineBreedPresentationDetails"));
		return true;
	}
	
	public boolean writeChangesXML(RMXMLFile file, long oldSynchStamp, String deviceID) throws IOException {
		// Writes the same empty element as writeXML and reports true.
		file.writeStartToken("SwineBreedPresentationDetails");
		file.writeEndToken("SwineBreedPresentationDetails");
		return true;
	}
	
	public ChangeHistory getChangeHistory() {
		return m_changeHistory;
	}

	
	private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;
	private ChangeHistory m_changeHistory = new ChangeHistory();
}
