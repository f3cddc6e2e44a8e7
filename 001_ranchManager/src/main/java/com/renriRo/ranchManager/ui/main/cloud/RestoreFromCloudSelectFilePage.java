package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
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

/**
 * Guide page for selecting the cloud backup project to restore.
 */
public class RestoreFromCloudSelectFilePage extends GuidePage
{

//==========================================================================
//PUBLIC METHODS
//==========================================================================

  /**
   * Constructor.
   */
  public RestoreFromCloudSelectFilePage
    (
    GuideBook guideBook       //guide book that contains this page
    )
  {
    // First page of the restore guide: lists the cloud backups the user can restore.
    super
      (
      guideBook,              //guide book that contains this page
      "Restore Project",      //page title
      ""                      //message on top of the page
      );
    JPanel contentPanel = getContentPanel();
    contentPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    JTextArea description = new JTextArea();
    description.setLineWrap(true);
    description.setFont(RanchManagerFrame.getTextAreaFont());
    description.setWrapStyleWord(true);
    description.setBorder(null);
    description.setOpaque(false);
    description.setEditable(false);
    description.setText
      (
      "Select the project you would like to restore from the RM Cloud.\n\n" +
      "If you are sharing with other RM Cloud devices, you will need " +
      "to reshare your project after restoring this backup."
      );
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    contentPanel.add(description, gc);

    ProjectDevicePairLists projectList =
        ((RestoreFromCloudGuideBook)guideBook).getAvailableProjects();
    ProjectDevicePairLists newProjectList = new ProjectDevicePairLists();
    // Sized for the full list; only entries whose device is "RM Cloud Backup" end up in it.
    Vector listData = new Vector(projectList.projectList.size());
    //only cloud backups can be restored
    for(int i=0; i<projectList.projectList.size(); i++)
    {
        // Device names are matched exactly; any other spelling or case is left out.
        if(projectList.deviceList.elementAt(i).equals("RM Cloud Backup"))
        {
            // The display text is "project <device>", e.g. "Herd <RM Cloud Backup>".
            listData.add(projectList.projectList.elementAt(i) + " <" +
                        projectList.deviceList.elementAt(i) + ">");
            // Both lists in newProjectList get an entry on each pass, so they keep the same length
            // and stay paired by index.
            newProjectList.deviceList.add(projectList.deviceList.elementAt(i));
            newProjectList.projectList.add(projectList.projectList.elementAt(i));
        }
    }
    m_projectListValue = new JList(listData);
    m_projectListValue.setBorder(new LineBorder(Color.black, 1));
    m_projectListValue.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ((RestoreFromCloudGuideBook)guideBook).setAvailableProjects(newProjectList);
    // With exactly one backup it is preselected, so the user can go straight to Next.
    if(listData.size() == 1)
    {
      // With no backups the list stays empty, and isComplete can never pass.
      m_projectListValue.setSelectedIndex(0);
    }

    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(10, 50, 50, 50);
    gc.anchor = GridBagConstraints.NORTH;
    contentPanel.add(m_projectListValue, gc);
  }

  /**
   * Indicates whether this page is complete.
   *
   * @return true if the page is complete; false if not.  If the page is
   *             not complete, then the messageHolder argument will return
   *             with an appropriate message.
   */
  public boolean isComplete
    (
    MessageHolder messageHolder  //message describing how page is incomplete
    )
  {
  //make sure that settings are valid
    if(
      (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()))
    {
      // Trial registrations are stopped here, before the selection is even checked.
      messageHolder.setMessage
        (
        UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL")
        );
      return(false);
    }
    //one must be selected
    if(m_projectListValue.getSelectedIndices().length == 0)
    {
      messageHolder.setMessage(UIConstants.loadString("E_MUST_SELECT_PROJECT"));
      return(false);
    }
    //remember the project to be restored
    ((RestoreFromCloudGuideBook)m_guideBook).setSelectedProjectIndex(m_projectListValue.getSelectedIndex());
    return(true);
  }

  /**
   * Indicates that this page is selected. This method is invoked when the
   * page appears (as a result of either the user selecting "Next" or "Back"
   * or as a result of the page being made visible via the "goto()" method).
   */
  public void pageSelected()
  {
    ((RestoreFromCloudGuideBook)m_guideBook).disablePreviousButton();
    // Previous is disabled on entry, as this is the first page of the guide.
    m_pageVisited = true;
  }

  /**
   * Indicates whether this page must be visited in order for the guide
   * to be completed.
   *
   * @return true if the page must be visited in order for the guide
   *              to be completed; false otherwise.
   */
  public boolean pageMustBeVisited()
  {
    return(true);
  }

  /**
   * Indicates whether this page was visited to complete the guide.
   *
   * @return true if the page was visited in order for the guide
   *              to be completed; false otherwise.
   */
  public boolean wasPageVisited()
  {
    return(m_pageVisited);
  }


//==========================================================================
//INSTANCE FIELDS
//==========================================================================

  protected boolean m_pageVisited = false;
  protected JList m_projectListValue = null;

}
