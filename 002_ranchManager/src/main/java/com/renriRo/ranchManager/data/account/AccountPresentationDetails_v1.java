/*
 * Gives the main window everything it needs to show the account category: a localized title, an
 * icon, a help ID and an AccountPanel that is built on first request and then reused. The toolbar,
 * sub-navigation actions and status bar all come from that panel, so getComponent must run before
 * any of them. Saving or cancelling is passed to the panel if it exists. The stream, XML and
 * change-tracking hooks store nothing and report no changes.
 */
package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.account.AccountPanel;
import com.renriRo.ranchManager.ui.account.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This is AccountPresentationDetails
 */
public class AccountPresentationDetails_v1 implements
            PresentationDetails {
	/**
	 * Stays null until the first getComponent call, and that same instance is returned on every
	 * later call.
	 */
	private AccountPanel m_accountPanel = null;

    public void convertFromPrevious(PresentationDetails oldVersion) {
    }

    public boolean isDirty() {
        return false;
    }

    public String getTitle() {
        return UIConstants.loadString("S_ACCOUNT_TITLE");
    }

    /**
     * Builds the panel lazily, so the panel's setup cost is paid only when the category is first
     * shown.
     */
    public CategoryPanel getComponent() {
        if(m_accountPanel == null) {
            m_accountPanel = new AccountPanel();
        }
        return m_accountPanel;
    }

    public boolean isTab() {
        return false;
    }

    public Icon getIcon() {
        return UIConstants.loadImage("I_ACCOUNT");
    }

    /**
     * Nothing is read here, so the stream position is left where the caller put it.
     */
    public void readObject(DataStream stream) throws IOException {
    }

    public void writeObject(DataStream stream) throws IOException {
    }

    /**
     * A panel that was never built holds no edits, so this reports success (true) without doing
     * anything; otherwise the panel's own result is returned.
     */
    public boolean saveOrCancel(boolean doSave) {
        if(m_accountPanel == null) {
            return true;
        }
        return m_accountPanel.saveOrCancel(doSave);
    }



    public Vector getOptionActions() {
        return null;
    }

    /**
     * Reads straight from the panel, so this needs getComponent to have built it first; the same
     * holds for the two methods below.
     */
    public Vector getToolBar() {
        return m_accountPanel.getToolBar();
    }

    public Vector getSubNavActions() {
        return m_accountPanel.getSubNavActions();
    }

    public JPanel getStatusBar() {
        return m_accountPanel.getStatusBar();
    }

    /**
     * Fixed key into the help system for this category.
     */
    public String getHelpID() {
        return "account.main";
    }

    public void readXML(RMXMLFile file) throws IOException
    {
    }

    public void readXML(String xml)
    {
    }
    
    public void writeXML(RMXMLFile file) throws IOException
    {
    }

    /**
     * No change history is kept for this category, so callers get null.
     */
    public ChangeHistory getChangeHistory() {
        return null;
    }

    /**
     * Synchronization hooks: incoming changes are not applied, outgoing changes are not written,
     * and no pending changes are ever reported.
     */
    public boolean processChangesXML(RMXMLFile xmlFile, String targetDeviceID, String parentObjID)
            throws IOException {
        return false;
    }

    public boolean writeChangesXML(RMXMLFile xmlFile, long lastSynchronization, String targetDeviceID)
            throws IOException {
        return false;
    }

    public boolean hasSynchChanges(long lastSync, String deviceID) {
        return false;
    }
}
