/*
 * Supplies the owner category's presentation to the UI: a localized title, icons scaled from fixed
 * base sizes, a help id, and an OwnerPanel that getComponent builds on first use and saveOrCancel
 * then delegates to. The only persisted state is m_changeHistory, which the binary stream reads
 * and writes. The XML form is an empty OwnerPresentationDetails element that readers skip over.
 * readObject, readXML and convertFromPrevious each replace the history with a new ChangeHistory,
 * so it is never null. Most remaining interface methods return fixed false, zero or null values.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.owner.OwnerPanel;
import com.renriRo.ranchManager.ui.owner.UIConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class OwnerPresentationDetails implements PresentationDetails {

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
	public void convertFromPrevious(PresentationDetails previousVersion) {
		// The argument is ignored; conversion only starts a fresh, empty change history.
		m_changeHistory  = new ChangeHistory();				
	}
	
	@Override
	public void readObject(DataStream file) throws IOException {
		// A new history is created before reading, so nothing held earlier survives. The binary
		// layout is only the history, so this must stay in step with writeObject.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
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
		// Safe to dereference: the field starts non-null and every reassignment creates a new
		// ChangeHistory.
		m_changeHistory.writeObject(file);
	}

	@Override
	public String getTitle() {
		return UIConstants.loadString("S_OWNER_TITLE");
	}

	@Override
	public CategoryPanel getComponent() {
		// The panel is created once and reused, so the same instance keeps its edits for
		// saveOrCancel.
		if (m_ownerPanel == null) {
			m_ownerPanel = new OwnerPanel();
		}
		return m_ownerPanel;
	}

	@Override
	public Icon getIcon() {
		Image image = UIConstants.loadImage("I_OWNER").getImage();
		// The 21-pixel base is passed through UIHelper's width and height scaling, and a new
		// ImageIcon is built on each call.
		image = image.getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	@Override
	public Icon getHomeIcon() {
		Image image = UIConstants.loadImage("I_OWNER_ROUND").getImage();
		// Same as getIcon but from a round image with a 44-pixel base.
		image = image.getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	@Override
	public boolean saveOrCancel(boolean forceSave) {
		// If the panel was never built, nothing can have been edited, so the save counts as
		// successful.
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
		file.writeStartToken("OwnerPresentationDetails");
		file.writeEndToken("OwnerPresentationDetails");
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException {
		// readThrough consumes the element up to its end token, so the file position moves past
		// it. The content goes to readXML(String), which does nothing, and then the history is
		// reset.
		String content = file.readThrough("OwnerPresentationDetails");
		readXML(content);
		m_changeHistory = new ChangeHistory();
	}

	@Override
	public void readXML(String data) {
		
	}

	/**
	 * Holds the only persisted state of this object; it is written by writeObject and returned by
	 * getChangeHistory.
	 */
	private ChangeHistory m_changeHistory = new ChangeHistory();
	
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		// The element is consumed even though nothing is taken from it, so the next reader starts
		// after it. The result is always true.
		String content = file.readThrough("OwnerPresentationDetails");
		readXML(content);
		return true;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		// The same empty element is written whatever synchStamp and targetDevice are.
		file.writeStartToken("OwnerPresentationDetails");
		file.writeEndToken("OwnerPresentationDetails");
		return true;
	}

	@Override
	public ChangeHistory getChangeHistory() {
		return m_changeHistory;
	}

}
