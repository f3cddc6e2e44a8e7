/*
 * Lets the user pick one project id sent from the master and gates moving on in the
 * receive-from-master guide. The list shows the guide book's project id vector as it is, so each
 * row is a bare id. isComplete checks three things in order: that the registration is not a trial,
 * that a row is selected, and that this machine's own device license is valid. Only then does it
 * store the selected id on the guide book for the result page. pageSelected disables Previous and
 * marks the page as visited.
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

public class ReceiveProjectFromMasterSelectFilePage extends GuidePage 
{
  public ReceiveProjectFromMasterSelectFilePage(GuideBook guideBook) 
  {                
    super(guideBook,UIConstants.loadString("S_CLOUD_SHARING"),"");
    
    JPanel contentPanel = getContentPanel();
    contentPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
                        
    // description

    JTextArea description = new JTextArea();
    description.setLineWrap(true);
    description.setFont(RanchManagerFrame.getTextAreaFont());
    description.setWrapStyleWord(true);
    description.setBorder(null);
    description.setOpaque(false);
    description.setEditable(false);
    description.setText(UIConstants.loadString("S_RECEIVE_FROM_MASTER_INSTRUCT"));

    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;    
    gc.weightx = 1.0;
    // Zero vertical weight keeps the instructions compact and gives the list the spare height.
    gc.weighty = 0.0;
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    contentPanel.add(description, gc);

    // projects
      
    Vector<String> projectIds = ((ReceiveProjectFromMasterGuideBook)guideBook).getAvailableProjects();
    // The rows are the guide book's ids in their original order, so the selected element is the
    // project id itself.
    m_projectListValue = new JList(projectIds);
    m_projectListValue.setBorder(new LineBorder(Color.black,1));
    m_projectListValue.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // select the only item
    
    if (projectIds.size() == 1)
    {
      // A single available project is preselected; an empty list leaves nothing selected, so
      // isComplete fails.
      m_projectListValue.setSelectedIndex(0);
    }

    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(10,50,50, 50);
    gc.anchor = GridBagConstraints.NORTH;
    contentPanel.add(m_projectListValue, gc);
  }
  
  @Override
  public boolean isComplete(MessageHolder messageHolder)
  {
    RMSynchManager synchManager;
    int licenseState;
    String deviceId;
    
    // Trial registrations are rejected before any selection check or cloud call.
    if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
    {
      messageHolder.setMessage(UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));      
      return false;
    }

    // check that we have a selection

    if (m_projectListValue.getSelectedIndices().length == 0)
    {
      // Without a selection the check stops here, before the wait cursor is turned on.
      messageHolder.setMessage(UIConstants.loadString("E_MUST_SELECT_PROJECT"));
      return false;
    }
    
    // check license state (1 = expired, 2 = not registered)
    
    synchManager = new RMSynchManager();
    
    m_guideBook.enableWaitCursor();
    
    // Here the license checked is this machine's own device id from configuration, not a device
    // tied to the chosen project.
    deviceId = RanchManagerApplication.getConfigurationInfo().getDeviceId();
    licenseState = synchManager.checkDeviceLicense(deviceId);
    if (licenseState == 1)
    {
      // The expired message is prefixed with the device id, e.g. id "D7" gives "D7: " followed by
      // the loaded text.
      String message = deviceId + ": " + UIConstants.loadString("E_LICENSE_EXPIRED");
      messageHolder.setMessage(message);
      m_guideBook.disableWaitCursor();            
      return false;
    }
    else if (licenseState == 2)
    {
      // Any state other than 1 or 2 counts as valid; each early return first resets the cursor.
      messageHolder.setMessage(UIConstants.loadString("E_LICENSE_NOT_REGISTERD"));
      m_guideBook.disableWaitCursor();            
      return false;
    }
    
    ((ReceiveProjectFromMasterGuideBook)m_guideBook).setSelectedProject((String)m_projectListValue.getModel().getElementAt(m_projectListValue.getSelectedIndex()));
    
    // The selected id is stored only after every check passes, so a rejected attempt leaves the
    // earlier value on the guide book.
    m_guideBook.disableWaitCursor();
    
    return true;
  }
  
  @Override
  public void pageSelected()
  {
    ((ReceiveProjectFromMasterGuideBook)m_guideBook).disablePreviousButton();
      
    // Reported by wasPageVisited; pageMustBeVisited always returns true.
    m_pageVisited = true;
  }
    
  @Override
  public boolean pageMustBeVisited()
  {
    return true;
  }
  
  @Override
  public boolean wasPageVisited()
  {
    return m_pageVisited;
  }

  protected boolean  m_pageVisited = false;            
  protected JList    m_projectListValue = null;            
}
