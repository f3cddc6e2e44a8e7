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

public class ReceiveChangesFromDeviceSelectDevicePage extends GuidePage
{

  public ReceiveChangesFromDeviceSelectDevicePage(GuideBook guideBook)
  {
	  super(guideBook, UIConstants.loadString ("S_CLOUD_SHARING"), "");
	  
	  JPanel contentPanel = getContentPanel();
	  contentPanel.setLayout(new RanchManagerGridBagLayout());
	  GridBagConstraints gbc = new GridBagConstraints();
		
	  JTextArea description = new JTextArea();
	  description.setLineWrap(true);
	  description.setFont(RanchManagerFrame.getTextAreaFont());
	  description.setWrapStyleWord(true);
	  description.setBorder(null); 
	  description.setOpaque(false); 		
	  description.setEditable(false);
	  
	  description.setText(UIConstants.loadString("S_RECEIVE_FROM_DEVICE_INSTRUCT"));
	  
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
  	  gbc.insets = new RMInsets(2, 2, 2, 2);
  	  gbc.anchor = GridBagConstraints.NORTHWEST;

  	  contentPanel.add(description, gbc);
  	  
      // The list shows the ids the guide book holds when the page is built; later changes there
      // are not reflected.
      Vector<String> deviceIds = ((ReceiveChangesFromDeviceGuideBook)guideBook).getDeviceIds();
      m_deviceListValue = new JList<String>(deviceIds);
      m_deviceListValue.setBorder(new LineBorder(Color.black, 1));
  	  m_deviceListValue.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  	  // Preselects every entry; with no devices the end index is -1, which
  	  // DefaultListSelectionModel ignores, so nothing is selected and isComplete reports
  	  // E_MUST_SELECT_DEVICE.
  	  m_deviceListValue.setSelectionInterval(0, deviceIds.size()-1);

  	  gbc.gridx = 0;
	  gbc.gridy = 1;
	  gbc.weightx = 1.0;
      gbc.weighty = 1.0;
	  gbc.fill = GridBagConstraints.BOTH;
	  // Wide side and bottom insets keep the list well inside the page.
	  gbc.insets = new RMInsets(10, 50, 50, 50);
	  gbc.anchor = GridBagConstraints.NORTH;

	  contentPanel.add(m_deviceListValue, gbc);
  }
  
  
  public boolean isComplete (MessageHolder messageHolder)
  {
  	// Checked first, before any cloud call is made.
  	if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
  	{
  		messageHolder.setMessage(UIConstants.loadString ("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));
  		return false;
  	}
  	
  	if (m_deviceListValue.getSelectedIndices().length == 0)
    {
      messageHolder.setMessage(UIConstants.loadString ("E_MUST_SELECT_DEVICE"));
      return false;
    }
  	
  	// Every return after this point resets the cursor before leaving.
  	m_guideBook.enableWaitCursor();

  	// check device licenses
  	
    Vector<String> selectedIds = new Vector<String>(3);
    // Built afresh on each call, so a repeated Next replaces the earlier selection instead of
    // adding to it.
    RMSynchManager synchManager = new RMSynchManager();
    for (int cnt = 0; cnt < m_deviceListValue.getSelectedIndices().length; cnt++)
    {
    	String deviceId = (String)m_deviceListValue.getModel().getElementAt(m_deviceListValue.getSelectedIndices()[cnt]);
    	// One cloud request per selected device; for example, with A and B selected and B expired,
    	// the message reads "B: " plus the expired text and no ids are stored.
    	int licenseStatus = synchManager.checkDeviceLicense(deviceId);
    	// 1: license expired, 0: license valid, anything else: cloud unavailable
    	if (licenseStatus == 1)
    	{
    		String message = deviceId + ": " + UIConstants.loadString ("E_LICENSE_EXPIRED");
    		messageHolder.setMessage(message);
      	  	m_guideBook.disableWaitCursor();
    		return false;
    	}
    	if (licenseStatus != 0)
    	{
    		messageHolder.setMessage(UIConstants.loadString ("E_CLOUD_UNAVAIL_TRY_LATER"));
      	  	m_guideBook.disableWaitCursor();
    		return false;
    	}
    	// Added only after both checks pass for this device.
    	selectedIds.add((String)m_deviceListValue.getModel().getElementAt(m_deviceListValue.getSelectedIndices()[cnt]));
    }
    
    ((ReceiveChangesFromDeviceGuideBook)m_guideBook).setSelectedIds(selectedIds);
  	m_guideBook.disableWaitCursor();

    return true;
  }
  
  public void pageSelected()
  {
	((ReceiveChangesFromDeviceGuideBook)m_guideBook).disablePreviousButton();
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

  protected boolean m_pageVisited = false;
  
  /**
   * Declared as a raw JList, so model elements come back as Object and are cast to String above.
   */
  protected JList m_deviceListValue = null;

}
