/*
 * Guide page where the user declares this device as the master or a child, and, for a child,
 * enters a license number and a device id. Two radio buttons in one group drive actionPerformed,
 * which swaps row 3 of the content panel between an empty placeholder and the child details panel.
 * When the guide calls isComplete, the page either accepts a master at once or validates the child
 * fields, and writes the choice onto the owning RegisterCloudGuideBook. pageSelected marks the
 * page visited, which wasPageVisited reports back.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Page for capturing the license no and device id
 */
public class RegisterCloudSelectDevicePage extends GuidePage implements ActionListener {
        /**
         * Placeholder that occupies row 3 while master is selected; actionPerformed swaps it with
         * m_childDetailsPanel.
         */
        protected JPanel m_emptyPanel = null;
        /**
         * Holds the license and device id fields. It is built in the constructor but only added to
         * the content panel once the child button fires.
         */
        protected JPanel m_childDetailsPanel = null;
        protected SelectAllTextField m_licenseNoValue = null;
        protected SelectAllTextField m_deviceId = null;
        
        /**
         * Both buttons share one ButtonGroup and master starts selected, so one is always selected
         * and the empty panel is what is laid out first.
         */
        protected JRadioButton m_masterButton = null;
        protected JRadioButton m_childButton = null;

        /**
         * Basic constructor that sets up the UI
         */
        public RegisterCloudSelectDevicePage(GuideBook targetBook) {
                super(targetBook, UIConstants.loadString("S_DEVICE_DESIGNATION"), "");
                JPanel contentPanel = this.getContentPanel();
                contentPanel.setLayout(new RanchManagerGridBagLayout());
                GridBagConstraints constraints = new GridBagConstraints();

                JLabel label = new JLabel(UIConstants.loadString("S_MY_DEVICE_IS_A"), SwingConstants.LEFT);
                label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
                UIHelper.updateFont(label, Font.BOLD, true);
                
                ButtonGroup group = new ButtonGroup();
                m_masterButton = new JRadioButton(UIConstants.loadString("S_MASTER"), true);
                m_childButton = new JRadioButton(UIConstants.loadString("S_CHILD"), false);
                group.add(m_masterButton);
                group.add(m_childButton);
                m_masterButton.addActionListener(this);
                m_childButton.addActionListener(this);
                
                //================================================
                constraints.gridx = 0;
                // The same constraints object is reused, so fill HORIZONTAL, weightx 1.0 and
                // anchor WEST set here carry into the later rows of this panel.
                constraints.gridy = 0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.weightx = 1.0;
                constraints.insets = new Insets(2, 2, 2 ,2);
                constraints.anchor = GridBagConstraints.WEST;
                contentPanel.add(label, constraints);
                constraints.gridx = 0;
                constraints.gridy = 1;
                constraints.insets = new Insets(5, 15, 5 ,2);
                contentPanel.add(m_masterButton, constraints);
                constraints.gridx = 0;
                constraints.gridy = 2;
                constraints.insets = new Insets(0, 15, 5 ,2);
                contentPanel.add(m_childButton, constraints);
                //================================================
                m_emptyPanel = new JPanel();
                constraints.gridx = 0;
                constraints.gridy = 3;
                constraints.weightx = 1.0;
                // Row, fill, weight and insets here must match the constraints rebuilt in
                // actionPerformed, which re-adds either panel to this same cell.
                constraints.insets = new Insets(10, 35, 2 ,2);
                contentPanel.add(m_emptyPanel, constraints);
                //================================================
                constraints.gridx = 0;
                constraints.gridy = 4;
                // This filler row has weighty 1.0 and takes all spare height, which keeps rows 0
                // to 3 packed at the top.
                constraints.weighty = 1.0;
                constraints.fill = GridBagConstraints.BOTH;
                contentPanel.add(new JPanel(), constraints);
                //========= Child details panel ==================
                m_childDetailsPanel = new JPanel();
                // Fresh constraints keep the content panel's settings from leaking into this inner
                // grid.
                constraints = new GridBagConstraints();
                m_childDetailsPanel.setLayout(new RanchManagerGridBagLayout());
                constraints.gridx = 0;
                constraints.gridy = 0;
                // Column 0 holds the two labels at natural width. Column 1, set below with weightx
                // 1.0, holds the fields and takes the remaining width.
                constraints.weightx = 0;
                constraints.weighty = 0;
                constraints.fill = GridBagConstraints.NONE;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.insets = new Insets(2, 0, 2, 2);
                JLabel loginNameLabel = new JLabel(UIConstants.loadString("S_LICENSE_NO"), SwingConstants.LEFT);
                loginNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
                UIHelper.updateFont(loginNameLabel, Font.BOLD, true);
                m_childDetailsPanel.add(loginNameLabel, constraints);
                //Device id
                constraints.gridy = 1;
                JLabel passwordLabel = new JLabel(UIConstants.loadString("S_DEVICE_ID"), SwingConstants.LEFT);
                passwordLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
                UIHelper.updateFont(passwordLabel, Font.BOLD, true);
                m_childDetailsPanel.add(passwordLabel, constraints);
                
                //Value fields
                constraints.gridy = 0;
                constraints.gridx = 1;
                constraints.weightx = 1.0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                m_licenseNoValue = new SelectAllTextField();
                m_childDetailsPanel.add(m_licenseNoValue, constraints);
                //Device id
                constraints.gridy = 1;
                m_deviceId = new SelectAllTextField();
                m_childDetailsPanel.add(m_deviceId, constraints);
        }
        
        /**
         * Clean the UI widgets
         */
        public void cleanUI() {
                // Detaching the listeners stops later clicks from swapping panels. The text fields
                // are emptied, but the radio selection is left as it is.
                m_masterButton.removeActionListener(this);
                m_childButton.removeActionListener(this);
                m_deviceId.clear();
                m_licenseNoValue.clear();
        }

        /**
         * Returns false and sets a message if the page has not 
         * been completed correctly.
         */
        public boolean isComplete(MessageHolder messageHolder) {
                // The master path skips every field check and leaves the device id and license
                // number on the book untouched. isSelected is true here, so setIsMaster receives
                // true.
                if (m_masterButton.isSelected()) {
                        //A master device needs no further details
                        ((RegisterCloudGuideBook)m_guideBook).setIsMaster(m_masterButton.isSelected());
                        return true;
                }
                
                // Checks run in order and return at the first failure, so each call sets at most
                // one message. Every check uses the trimmed value, so a field of only spaces
                // counts as empty.
                if (m_licenseNoValue.getText().trim().equals("")) {
                        messageHolder.setMessage(UIConstants.loadString("E_LICENSE_NO_REQUIRED"));
                        return false;
                }
                
                // The trimmed license number must be exactly 25 characters. A length of 24 or 26
                // gets the invalid message, and the length is also printed to standard output.
                if (m_licenseNoValue.getText().trim().length() != 25) {
                        System.out.println("License No value = " + m_licenseNoValue.getText().trim().length());
                        messageHolder.setMessage(UIConstants.loadString("E_INVALID_LICENSE_NO"));
                        return false;
                }
                
                if (m_deviceId.getText().trim().equals("")) {
                        messageHolder.setMessage(UIConstants.loadString("E_DEVICE_ID_REQUIRED"));
                        return false;
                }
                
                // The limit is inclusive: a trimmed device id of 100 characters passes, and one of
                // 101 fails.
                if (m_deviceId.getText().trim().length() > 100) {
                        messageHolder.setMessage(UIConstants.loadString("E_DEVICE_ID_TOO_LONG"));
                        return false;
                }

		// The comparison ignores case after trimming, so " Master " is rejected as reserved.
		if (m_deviceId.getText().trim().toLowerCase().equals("master")) {
                        messageHolder.setMessage(UIConstants.loadString("E_MASTER_DEVICE_ID_RESERVED"));
			return false;
		}

                //Make sure the deviceId is alpha-numeric and may contain a space
                String deviceId = m_deviceId.getText().trim();
                // Each character must pass Character.isLetterOrDigit, which also accepts non-ASCII
                // letters, or be a plain space. For example, "Barn 2" passes, while "Barn-2" fails
                // at the hyphen. Inner spaces survive because only the ends were trimmed.
                for (int idx = 0; idx < deviceId.length(); idx++) {
                        if (!Character.isLetterOrDigit(deviceId.charAt(idx)) && deviceId.charAt(idx) != ' ') {
                                messageHolder.setMessage(UIConstants.loadString("E_DEVICE_ID_INVALID"));
                                return false;
                        }
                }

                //Otherwise, must be okay
                ((RegisterCloudGuideBook)m_guideBook).setIsMaster(false);
                ((RegisterCloudGuideBook)m_guideBook).setDeviceId(m_deviceId.getText().trim());
                ((RegisterCloudGuideBook)m_guideBook).setLicenseNo(m_licenseNoValue.getText().trim());
                // Reached only when every check passed, after the book has received isMaster false
                // and the trimmed device id and license number. A failed call leaves whatever an
                // earlier call stored.
                return true;
        }

        /**
         * Signals that the page has been selected
         */
        public void pageSelected() {
                ((RegisterCloudGuideBook)m_guideBook).enablePreviousButton();
                // The flag stays false until the page is first selected, and wasPageVisited
                // reports exactly this flag.
                m_pageVisited = true;
        }
        
        /**
         * Can this page be skipped during finish?
         */
        public boolean pageMustBeVisited() {
                // Always true, so this page is never treated as one that may be skipped.
                return true;
        }
        
        /**
         * Has the page been visited?
         */
        public boolean wasPageVisited() {
                return m_pageVisited;
        }
        
        //Keeps track of visitation
        protected boolean m_pageVisited = false;

        /**
         * Handles the switching of panels
         */
        public void actionPerformed(ActionEvent e) {
                // Rebuilds the row 3 constraints to match the constructor's, so whichever panel is
                // added lands in the same cell with the same insets.
                JPanel contentPanel = this.getContentPanel();
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.gridx = 0;
                constraints.gridy = 3;
                constraints.weightx = 1.0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(10, 35, 2 ,2);
                // In AWT, removing a component that is not a child does nothing, so the swap works
                // whichever panel is currently shown.
                if (e.getSource() == m_masterButton) {
                        contentPanel.remove(m_childDetailsPanel);
                        contentPanel.add(m_emptyPanel, constraints);
                }
                else {
                        contentPanel.remove(m_emptyPanel);
                        contentPanel.add(m_childDetailsPanel, constraints);
                }
                // Adding or removing children of a visible container needs a new layout pass and a
                // repaint before the change appears.
                this.invalidate();
                this.validate();
                this.repaint();
        }
}
