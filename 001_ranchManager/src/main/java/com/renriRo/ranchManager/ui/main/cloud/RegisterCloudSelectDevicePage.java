/*
 * Asks whether this device is the cloud master or a child, and for a child collects a licence
 * number and a device id. Two radio buttons in one group drive actionPerformed, which puts either
 * an empty panel or the child details panel into row 3 of the content grid. isComplete checks the
 * child fields and passes the choice and the trimmed values to the RegisterCloudGuideBook, where
 * the result page reads them.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Ask user if they are going to be the master or a child device.
 * If child, then get the license no and device id
 */
public class RegisterCloudSelectDevicePage extends GuidePage implements ActionListener
{
    /**
     * Constructor.
     * @param guideBook The parent guide book. This is a wizard and may go both forward and backward.
     */
    public RegisterCloudSelectDevicePage(GuideBook guideBook)
    {
        super(guideBook, UIConstants.loadString("S_DEVICE_DESIGNATION"), "");
        
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // --------------------
        // Description
        // --------------------
        JLabel deviceTypeLabel = new JLabel(UIConstants.loadString("S_MY_DEVICE_IS_A"), SwingConstants.LEFT);
        deviceTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(deviceTypeLabel, Font.BOLD, true);
        
        ButtonGroup buttonGroup = new ButtonGroup();
        // Master is selected at the start, which matches the empty panel that is placed in row 3.
        m_masterButton = new JRadioButton(UIConstants.loadString("S_MASTER"),true);
        m_childButton = new JRadioButton(UIConstants.loadString("S_CHILD"),false);
        buttonGroup.add(m_masterButton);
        buttonGroup.add(m_childButton);
        m_masterButton.addActionListener(this);
        m_childButton.addActionListener(this);
        
        gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1.0;
        gc.insets = new RMInsets(2,2,2,2); gc.anchor = GridBagConstraints.WEST;
        contentPanel.add(deviceTypeLabel,gc);
        gc.gridx = 0; gc.gridy = 1; gc.insets = new RMInsets(5,15,5,2);
        contentPanel.add(m_masterButton,gc);
        gc.gridx = 0; gc.gridy = 2; gc.insets = new RMInsets(0,15,5,2);
        contentPanel.add(m_childButton,gc);
                 

        m_emptyPanel = new JPanel();
        gc.gridx = 0; gc.gridy = 3; gc.weightx = 1.0; gc.insets = new RMInsets(10,35,2,2);
        contentPanel.add(m_emptyPanel);
        
        gc.gridx = 0; gc.gridy = 4; gc.weighty = 1.0; gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JPanel(),gc); // filler

        // Built here but only added to the page when Child is chosen. It has its own grid, with
        // labels in column 0 and stretching fields in column 1.
        m_childDetailsPanel = new JPanel();
        gc = new GridBagConstraints();
        m_childDetailsPanel.setLayout(new RanchManagerGridBagLayout());
        gc.gridx = 0; gc.gridy = 0; 
        gc.weightx = 0.0; gc.weighty = 0.0; gc.fill = GridBagConstraints.NONE; gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2,0,2,2);
        JLabel licenseNoLabel = new JLabel(UIConstants.loadString("S_LICENSE_NO"), SwingConstants.LEFT);
        licenseNoLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(licenseNoLabel, Font.BOLD, true);
        m_childDetailsPanel.add(licenseNoLabel, gc);
        gc.gridy = 1;
        JLabel deviceIdLabel = new JLabel(UIConstants.loadString("S_DEVICE_ID"), SwingConstants.LEFT);
        deviceIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(deviceIdLabel, Font.BOLD, true);
        m_childDetailsPanel.add(deviceIdLabel, gc);

        gc.gridy = 0; gc.gridx = 1; gc.weightx = 1.0; gc.fill = GridBagConstraints.HORIZONTAL;
        m_licenseNoValue = new SelectAllTextField();
        // The licence number field starts filled with this installation's registration code.
        m_licenseNoValue.setText(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode());
        m_childDetailsPanel.add(m_licenseNoValue,gc);
        gc.gridy = 1;
        m_deviceId = new SelectAllTextField();
        m_childDetailsPanel.add(m_deviceId,gc);
    }

    /**
     * Clean up before going away...remove listeners.
     */
    public void cleanUI()
    {
        m_masterButton.removeActionListener(this);
        m_childButton.removeActionListener(this);
        m_deviceId.clear();
        m_licenseNoValue.clear();
    }
    
    /**
     * Validate the entries and pass them to the guide book.
     */
    public boolean isComplete(MessageHolder messageHolder)
    {
        // Master needs no more input; the licence number and device id already held by the guide
        // book are left unchanged.
        if (m_masterButton.isSelected())
        {
            ((RegisterCloudGuideBook)m_guideBook).setIsMaster(m_masterButton.isSelected());
            return true;
        }
        if (m_licenseNoValue.getText().trim().equals(""))
        {
            messageHolder.setMessage(UIConstants.loadString("E_LICENSE_NO_REQUIRED"));
            return false;
        }
        // The trimmed licence number must be exactly 25 characters long; 24 or 26 characters gives
        // the invalid-licence message.
        if (m_licenseNoValue.getText().trim().length() != 25)
        {
            messageHolder.setMessage(UIConstants.loadString("E_INVALID_LICENSE_NO"));
            return false;
        }
        
        if (m_deviceId.getText().trim().equals(""))
        {
            messageHolder.setMessage(UIConstants.loadString("E_DEVICE_ID_REQUIRED"));
            return false;
        }
        // Device id rules, checked in order: not empty, at most 100 characters, not "master" in
        // any case, and only letters, digits and spaces. For example, "Barn 2" passes, "MASTER" is
        // reserved, and "barn-2" fails on the hyphen.
        if (m_deviceId.getText().trim().length() > 100)
        {
            messageHolder.setMessage(UIConstants.loadString("E_DEVICE_ID_TOO_LONG"));
            return false;
        }
        if (m_deviceId.getText().trim().toLowerCase().equals("master"))
        {
            messageHolder.setMessage(UIConstants.loadString("E_MASTER_DEVICE_ID_RESERVED"));
            return false;
        }
        // The guide book receives the trimmed text, the same text the checks above were run on.
        String deviceId = m_deviceId.getText().trim();
        for(int idx = 0; idx < deviceId.length(); idx++)
        {
            // Character.isLetterOrDigit accepts Unicode letters and digits too, not only ASCII.
            if (!Character.isLetterOrDigit(deviceId.charAt(idx)) && deviceId.charAt(idx) != ' ' )
            {
                messageHolder.setMessage(UIConstants.loadString("E_DEVICE_ID_INVALID"));
                return false;
            }
        }
        
        ((RegisterCloudGuideBook)m_guideBook).setIsMaster(false);
        ((RegisterCloudGuideBook)m_guideBook).setDeviceId(m_deviceId.getText().trim());
        ((RegisterCloudGuideBook)m_guideBook).setLicenseNo(m_licenseNoValue.getText().trim());
        return true;
    }

    /**
     * Turns Previous back on, since the instructions page turns it off when it is shown.
     */
    public void pageSelected()
    {
        ((RegisterCloudGuideBook)m_guideBook).enablePreviousButton();
        m_pageVisited = true;
    }

    public boolean pageMustBeVisited()
    {
        return true;
    }

    public boolean wasPageVisited()
    {
        return m_pageVisited;
    }
    
    /**
     * Swaps the panel in row 3: Master removes the child details and shows the empty panel, and
     * Child does the reverse. Removing a panel that is not on the page has no effect, so choosing
     * the same button twice is harmless. The layout is then refreshed.
     */
    public void actionPerformed(ActionEvent event)
    {
        JPanel contentPanel = getContentPanel();
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 3; gc.weightx = 1.0; gc.fill = GridBagConstraints.HORIZONTAL; 
        gc.insets = new RMInsets(10,35,2,2);
        if (event.getSource() == m_masterButton)
        {
            contentPanel.remove(m_childDetailsPanel);
            contentPanel.add(m_emptyPanel,gc);
        }
        else
        {
            contentPanel.remove(m_emptyPanel);
            contentPanel.add(m_childDetailsPanel,gc);
        }
        invalidate(); validate(); repaint();
    }
    
    protected boolean m_pageVisited = false;
    /**
     * Placeholder in row 3 while Master is chosen.
     */
    protected JPanel m_emptyPanel = null;
    /**
     * Holds the licence number and device id fields; it is on the page only while Child is chosen.
     */
    protected JPanel m_childDetailsPanel = null;
    protected SelectAllTextField m_licenseNoValue = null;
    protected SelectAllTextField m_deviceId = null;
    protected JRadioButton m_masterButton = null;
    protected JRadioButton m_childButton = null;
}
