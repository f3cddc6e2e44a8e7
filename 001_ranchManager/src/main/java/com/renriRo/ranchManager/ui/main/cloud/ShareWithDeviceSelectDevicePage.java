/*
 * First page of the device-sharing guide, where the user picks which registered devices receive
 * the project. It lists the device ids loaded by ShareWithDeviceGuideBook and allows multiple
 * selection, preselecting the only entry when there is just one. isComplete acts as the gate to
 * the next page: it rejects trial registrations and empty selections, then checks each chosen
 * device's licence through RMSynchManager. Only when every device passes does it store the ids in
 * the guide book for ShareWithDeviceResultPage.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;

public class ShareWithDeviceSelectDevicePage extends GuidePage {
	//----------------------------------------------------------------------------
	//
	//	Public interface
	//
	//----------------------------------------------------------------------------
	public ShareWithDeviceSelectDevicePage(GuideBook guideBook) {
		super(guideBook, UIConstants.loadString("S_CLOUD_SHARING"), "");
		
		JPanel contentPane = getContentPanel(); 
		contentPane.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints cc = new GridBagConstraints(); 

		JTextArea description = new JTextArea();
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		// The instructions row has weighty 0, so it keeps its natural height and the device list
		// below takes the spare space.
		description.setText(UIConstants.loadString("S_SHARE_WITH_DEVICE_INSTRUCTIONS"));
		
		cc.gridx = 0;
		cc.gridy = 0;
		cc.fill = GridBagConstraints.HORIZONTAL; 
		cc.weightx = 1.0;
		cc.weighty = 0.0;
		cc.insets = new RMInsets(2, 2, 2, 2); 
		cc.anchor = GridBagConstraints.NORTHWEST;
		contentPane.add(description, cc);
		
		// The guide book loads this vector in its own constructor; a null vector would make the
		// size check below throw.
		Vector<String> deviceIds = ((ShareWithDeviceGuideBook)guideBook).getDeviceIds();
		m_deviceListValue = new JList<String>(deviceIds);
		m_deviceListValue.setBorder(new LineBorder(Color.black, 1));
		m_deviceListValue.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (deviceIds.size() == 1) {
			// Default selection if only 1 device configured
			m_deviceListValue.setSelectedIndex(0);
			
		}
		cc.gridx = 0;
		cc.gridy = 1;
		cc.weightx = 1.0;
		cc.weighty = 1.0;
		cc.fill = GridBagConstraints.BOTH; 
		// Wide side and bottom insets keep the list clear of the page edges; the top inset of 10
		// separates it from the instructions.
		cc.insets = new RMInsets(10, 50, 50, 50);
		cc.anchor = GridBagConstraints.NORTH;
		contentPane.add(m_deviceListValue, cc);
		return;
	}


	@Override
	public boolean isComplete(MessageHolder messageHolder) {
		// Cloud sharing not available for trial version
		if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()) {
			// The trial check runs first, so a trial user sees this message even when no device is
			// selected.
			messageHolder.setMessage(UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));
			return false;
		}
		
		if (m_deviceListValue.getSelectedIndices().length == 0) {
			messageHolder.setMessage(UIConstants.loadString("E_MUST_SELECT_DEVICE"));
			return false;
		}

		// Let's check license of the selected devices.
		Vector<String> selectedIds = new Vector<String>(3);
		RMSynchManager dataLoader = new RMSynchManager();
		m_guideBook.enableWaitCursor();
		
		// getSelectedIndices returns indices in ascending order, so ids are checked and stored in
		// list order. With rows [A, B, C] and rows 0 and 2 chosen, A is checked first, then C.
		for(int idx = 0; idx < m_deviceListValue.getSelectedIndices().length; idx += 1)	{
			String deviceId = (String)(m_deviceListValue.getModel()).getElementAt(m_deviceListValue.getSelectedIndices()[idx]);
			
			// Check the device license
			int licenseStatus = dataLoader.checkDeviceLicense(deviceId);
			// Status 1 reports the expired-licence message prefixed by the device id (for example
			// "C: " plus the text) and stops at that device; any other non-zero status gives a
			// generic try-later message; 0 lets the device through.
			if (licenseStatus == 1) {
				String msg = deviceId + ": " + UIConstants.loadString("E_LICENSE_EXPIRED");
				messageHolder.setMessage(msg);
				// Each early return clears the wait cursor that was set before the loop; without
				// this, the cursor would stay busy after a rejection.
				m_guideBook.disableWaitCursor();
				return false;
			}
			else if(licenseStatus != 0) {
				messageHolder.setMessage(UIConstants.loadString("E_CLOUD_UNAVAIL_TRY_LATER"));
				m_guideBook.disableWaitCursor();
				return false;
			}
			
			// Reached only when the status is 0.
			selectedIds.add(deviceId);
		}
		
		((ShareWithDeviceGuideBook)m_guideBook).setSelectedIds(selectedIds);
		m_guideBook.disableWaitCursor();
		return true;
	}

	@Override
	public void pageSelected() {
		// Disable previous button
		((ShareWithDeviceGuideBook)m_guideBook).disablePreviousButton();
		m_pageVisited = true;
	}
	
	@Override
	public boolean pageMustBeVisited() {
		return true;
	}

	@Override
	public boolean wasPageVisited() {
		return m_pageVisited;
	}
	
	//----------------------------------------------------------------------------
	//
	//	Protected and private
	//
	//----------------------------------------------------------------------------
	protected boolean m_pageVisited = false;
	protected JList m_deviceListValue = null;

}
