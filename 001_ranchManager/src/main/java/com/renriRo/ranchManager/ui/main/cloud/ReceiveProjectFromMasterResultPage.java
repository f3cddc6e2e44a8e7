/*
 * Shows the outcome of loading a project sent from the master, as the last page of the
 * receive-from-master guide. The constructor lays out an empty read-only text area over a spacer.
 * pageSelected takes the project id stored on the guide book by the select page and loads it
 * through a new RMSynchManager. On success it deletes the cloud command entry for this device and
 * disables Cancel and Previous. On failure it reports a license mismatch or an unavailable cloud
 * and disables Finish.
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

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ReceiveProjectFromMasterResultPage extends GuidePage 
{
  public ReceiveProjectFromMasterResultPage(GuideBook guideBook) 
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
    // Filled in by pageSelected with the success or failure message.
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
    // Shares the spare height with the text area, since both rows have weighty 1.0.
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    contentPanel.add(new JPanel(),gc); // spacer
    
    // save references

    m_description = description;    
  }

  @Override
  public boolean isComplete(MessageHolder messageHolder) 
  {
    // Always complete; the outcome is settled in pageSelected.
    return true;
  }
  
  @Override
  public void pageSelected()
  {
    // Set by the select page's isComplete once the selection and license checks have passed.
    String projectId = ((ReceiveProjectFromMasterGuideBook)m_guideBook).getSelectedProject();    
    boolean success = true;
    RMSynchManager synchManager = new RMSynchManager();
    
    // load the project

    m_guideBook.enableWaitCursor();
    
    // A false return marks failure; the reason is read from hasLicenseMismatch below.
    if (!synchManager.loadProjectFromCloud(projectId))
    {
      success = false;
    }
    
    // The entry is deleted only after a successful load, keyed by this machine's device id from
    // the configuration, so a failed load leaves it for a retry.
    if (success)
    {
      // remove the command file from the cloud
      
      synchManager.deleteProjectFromCloud("TRANSMIT_TO_DEVICE",
                                          RanchManagerApplication.getConfigurationInfo().getDeviceId());
      
      // Cancel and Previous are disabled so a completed load cannot be backed out of or repeated
      // from the earlier page.
      m_description.setText(UIConstants.loadString("S_RECEIVE_FROM_MASTER_SUCCESS"));
      ((ReceiveProjectFromMasterGuideBook)m_guideBook).disableCancelButton();
      ((ReceiveProjectFromMasterGuideBook)m_guideBook).disablePreviousButton();
    }
    else
    {
      // A license mismatch has its own message; any other failure is reported as the cloud being
      // unavailable.
      if (synchManager.hasLicenseMismatch())
        m_description.setText(UIConstants.loadString("S_LICENSE_MISMATCH"));
      else
        m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
      ((ReceiveProjectFromMasterGuideBook)m_guideBook).disableFinishButton();
    }

    // Re-layout so the wrapped text fits the new message before the cursor is reset.
    invalidate();
    validate();
    repaint(); 
    
    m_guideBook.disableWaitCursor();
    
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

  protected boolean    m_pageVisited = false;            
  protected JTextArea  m_descriptionValue  = null;        
}
