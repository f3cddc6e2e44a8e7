/*
 * Lets the user choose one project from the cloud, shown with the device holding it, and gates
 * moving on in the receive-from-device guide. The constructor turns the guide book's parallel
 * project and device lists into labels in the same order, so a list row index is also an index
 * into both lists. isComplete rejects trial registrations and empty selections. It then stores the
 * chosen index on the guide book and asks a new RMSynchManager whether that device's license is
 * still valid. The result page later reads the stored index. pageSelected only disables Previous
 * and marks the page as visited.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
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

public class ReceiveProjectFromDeviceSelectFilePage extends GuidePage 
{
  public ReceiveProjectFromDeviceSelectFilePage(GuideBook guideBook) 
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
    description.setText(UIConstants.loadString("S_RECEIVE_PROJECT_FROM_DEVICE_INSTRUCT"));

    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;    
    gc.weightx = 1.0;
    // Zero vertical weight keeps the instructions at their natural height so the project list
    // takes the spare space.
    gc.weighty = 0.0;
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    contentPanel.add(description, gc);

    // projects
      
    ProjectDevicePairLists projectIds = ((ReceiveProjectFromDeviceGuideBook)guideBook).getAvailableProjects();
    // Each label is "project <device>", e.g. project "North" on device "A1" gives "North <A1>";
    // deviceList must be at least as long as projectList or elementAt throws.
    Vector<String> pairs = new Vector<String>(projectIds.projectList.size());
    for (int idx = 0; idx < projectIds.projectList.size(); idx++)
    {
      pairs.add(projectIds.projectList.elementAt(idx) + " <" + projectIds.deviceList.elementAt(idx) + ">");
    }
    // The list keeps the vector's order, so getSelectedIndex maps straight back to projectList and
    // deviceList.
    m_projectListValue = new JList(pairs);
    m_projectListValue.setBorder(new LineBorder(Color.black,1));
    // Single selection makes getSelectedIndex the one chosen row, which isComplete stores.
    m_projectListValue.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // select the only item
    
    if (pairs.size() == 1)
    {
      // With exactly one entry it is preselected; with none, nothing is selected and isComplete
      // fails with the must-select message.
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
    
    // Trial registrations are turned away before any selection check or cloud call.
    if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
    {
      messageHolder.setMessage(UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));      
      return false;
    }

    // When a row is chosen its index is stored on the guide book before the license check, so a
    // later attempt simply overwrites it.
    if (m_projectListValue.getSelectedIndices().length == 0)
    {
      messageHolder.setMessage(UIConstants.loadString("E_MUST_SELECT_PROJECT"));
      return false;
    }
    else
    {
      ((ReceiveProjectFromDeviceGuideBook)m_guideBook).setSelectedProjectIndex(m_projectListValue.getSelectedIndex());
    }
    
    // check that the project's device license is still valid

    m_guideBook.enableWaitCursor();
    
    synchManager = new RMSynchManager();
    
    // Read back from the guide book, the same place the result page will read it from.
    int projectIndex = ((ReceiveProjectFromDeviceGuideBook)m_guideBook).getSelectedProjectIndex();    
    ProjectDevicePairLists projectIds = ((ReceiveProjectFromDeviceGuideBook)m_guideBook).getAvailableProjects();
    
    // 1 = expired, 2 = not registered
    licenseState = synchManager.checkDeviceLicense(projectIds.deviceList.elementAt(projectIndex));
    // Any state other than 1 or 2 is treated as valid; each early return turns the wait cursor off
    // first so it is not left spinning.
    if (licenseState == 1)
    {
      messageHolder.setMessage(UIConstants.loadString("E_LICENSE_EXPIRED"));
      m_guideBook.disableWaitCursor();            
      return false;
    }
    else if (licenseState == 2)
    {
      messageHolder.setMessage(UIConstants.loadString("E_LICENSE_NOT_REGISTERD"));
      m_guideBook.disableWaitCursor();            
      return false;
    }
    
    m_guideBook.disableWaitCursor();
    return true;
  }
  
  @Override
  public void pageSelected()
  {
    ((ReceiveProjectFromDeviceGuideBook)m_guideBook).disablePreviousButton();
      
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
