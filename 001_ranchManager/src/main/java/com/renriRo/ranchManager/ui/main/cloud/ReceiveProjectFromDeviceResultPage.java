/*
 * Shows the outcome of receiving a chosen project from a device through the cloud, as the last
 * page of the receive-from-device guide. The constructor lays out an empty read-only text area
 * above a spacer, and pageSelected fills the text in. pageSelected reads the selected index and
 * the parallel project and device lists kept on the shared guide book. It then loads the project
 * through a new RMSynchManager. On success it deletes the cloud entry and disables Cancel and
 * Previous. On failure it reports a license mismatch or an unavailable cloud and disables Finish.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ReceiveProjectFromDeviceResultPage extends GuidePage 
{
  public ReceiveProjectFromDeviceResultPage(GuideBook guideBook) 
  {                
    super(guideBook,UIConstants.loadString("S_SUMMARY"),"");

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
    // Left empty on purpose; pageSelected sets the result message each time the page is shown.
    description.setText("");

    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;    
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    contentPanel.add(description, gc);

    // add a spacer

    gc.gridx = 0;
    gc.gridy = 1;
    // Both rows have weighty 1.0, so extra height is split between the text area and this spacer
    // rather than all going to the text.
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    contentPanel.add(new JPanel(),gc); // spacer
    
    // save references

    m_description = description;    
  }

  @Override
  public boolean isComplete(MessageHolder messageHolder) 
  {
    // Nothing to validate here; the result is decided in pageSelected.
    return true;
  }
  
  @Override
  public void pageSelected()
  {
    // projectList and deviceList are parallel, so one index picks both the project and the device
    // holding it; the index must be in range for both or elementAt throws
    // ArrayIndexOutOfBoundsException.
    int projectIndex = ((ReceiveProjectFromDeviceGuideBook)m_guideBook).getSelectedProjectIndex();    
    ProjectDevicePairLists projectIds = ((ReceiveProjectFromDeviceGuideBook)m_guideBook).getAvailableProjects();
    boolean success = true;
    
    m_guideBook.enableWaitCursor();
    
    RMSynchManager synchManager = new RMSynchManager();
    // Returns false on any load failure; the cause is queried afterwards through
    // hasLicenseMismatch.
    if (!synchManager.loadMasterProjectFromCloud(projectIds.projectList.elementAt(projectIndex),
                                                 projectIds.deviceList.elementAt(projectIndex)))
    {
      m_guideBook.disableWaitCursor();
      success = false;
    }
      
    if (success)
    {
      // Deleting only after a successful load means a failed load leaves the cloud entry in place
      // for another try; the delete result is not checked.
      synchManager.deleteProjectFromCloud("ACTIVITY_TRANSMIT_TO_MASTER",
                                          projectIds.deviceList.elementAt(projectIndex));
      
      // Cancel and Previous are turned off so the user cannot back out of, or return to, a load
      // that has already completed.
      m_description.setText(UIConstants.loadString("S_RECEIVE_FROM_MASTER_SUCCESS"));
      ((ReceiveProjectFromDeviceGuideBook)m_guideBook).disableCancelButton();
      ((ReceiveProjectFromDeviceGuideBook)m_guideBook).disablePreviousButton();
    }
    else
    {
      // A license mismatch gets its own message; every other failure is reported as the cloud
      // being unavailable.
      if (synchManager.hasLicenseMismatch())
        m_description.setText(UIConstants.loadString("S_LICENSE_MISMATCH"));
      else
        m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
      ((ReceiveProjectFromDeviceGuideBook)m_guideBook).disableFinishButton();            
    }
    
    m_guideBook.disableWaitCursor();

    // Re-layout so the wrapped text area resizes to fit the new message.
    invalidate();
    validate();
    repaint(); 
    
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

  /**
   * Set in pageSelected and reported by wasPageVisited.
   */
  protected boolean    m_pageVisited = false;            
  protected JTextArea  m_descriptionValue  = null;        
}
